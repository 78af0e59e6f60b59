/*
 * Holds one record decoded by Gson from a JSON response: each field is filled from the JSON key
 * named in its @SerializedName, and the getters are the only way to read the values back. With no
 * setters or constructor arguments, values come only from deserialization. Every field is a
 * String, so numeric-looking values such as distance, pincode or reach_count arrive as text and
 * must be parsed by whoever uses them. A key missing from the JSON leaves its field null.
 */
package com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    /**
     * Kept as raw text alongside the separate time field; no date parsing happens here.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("products")
    private String products;

    @SerializedName("pincode")
    private String pincode;



    @SerializedName("whatsapp_no")
    private String whatsappNo;

    @SerializedName("distance")
    private String distance;


    @SerializedName("mobile_no1")
    private String mobileNo1;

    @SerializedName("source")
    private String source;


    @SerializedName("type")
    private String type;

    /**
     * Paired with modified_time below, both left as the server sent them.
     */
    @SerializedName("modified_date")
    private String modifiedDate;

    @SerializedName("mobile_no2")
    private String mobileNo2;

    @SerializedName("reachable")
    private String reachable;

    @SerializedName("next_follow_up")
    private String nextFollowUp;

    /**
     * The Java field is sId, while the JSON key is s_id.
     */
    @SerializedName("s_id")
    private String sId;

    /**
     * Declared as String, not boolean, so the JSON value is kept as text and any true/false
     * meaning is left to the caller.
     */
    @SerializedName("isPurchaser")
    private String isPurchaser;

    @SerializedName("modified_time")
    private String modifiedTime;

    @SerializedName("district")
    private String district;

    @SerializedName("name")
    private String name;

    @SerializedName("firm_name")
    private String firmName;

    @SerializedName("id")
    private String id;

    @SerializedName("state")
    private String state;

    @SerializedName("time")
    private String time;

    /**
     * Text, not a number; callers comparing counts must parse it first.
     */
    @SerializedName("reach_count")
    private String reachCount;



    /**
     * Like every getter here, returns null when the matching key was absent from the JSON.
     */
    public String getDate() {
        return date;
    }

    public String getProducts() {
        return products;
    }

    public String getPincode() {
        return pincode;
    }

    public String getWhatsappNo() {
        return whatsappNo;
    }

    public String getDistance() {
        return distance;
    }



    public String getMobileNo1() {
        return mobileNo1;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getMobileNo2() {
        return mobileNo2;
    }

    public String getReachable() {
        return reachable;
    }

    public String getNextFollowUp() {
        return nextFollowUp;
    }

    public String getSId() {
        return sId;
    }

    public String getIsPurchaser() {
        return isPurchaser;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getDistrict() {
        return district;
    }

    public String getName() {
        return name;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getReachCount() {
        return reachCount;
    }
}

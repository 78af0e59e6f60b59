/*
 * Holds one lost-customer record as read from JSON by Gson, which fills each private field from
 * the key named in its @SerializedName annotation. Every field is a String, including date, time
 * and distance, so any parsing into numbers or dates is left to callers. The class has getters
 * only, so values are set solely during deserialization, and a key absent from the JSON leaves its
 * field null.
 */
package com.velviVex.balajigroupsalesmen.LostCustomers.LostModel;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("date")
	private String date;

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

	@SerializedName("mobile_no2")
	private String mobileNo2;

	/**
	 * Maps the JSON key "s_id"; its getter is spelled getSId.
	 */
	@SerializedName("s_id")
	private String sId;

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

	public String getDate(){
		return date;
	}

	public String getPincode(){
		return pincode;
	}

	public String getWhatsappNo(){
		return whatsappNo;
	}

	public String getDistance(){
		return distance;
	}

	public String getMobileNo1(){
		return mobileNo1;
	}

	public String getSource(){
		return source;
	}

	public String getType(){
		return type;
	}

	public String getMobileNo2(){
		return mobileNo2;
	}

	public String getSId(){
		return sId;
	}

	public String getDistrict(){
		return district;
	}

	public String getName(){
		return name;
	}

	public String getFirmName(){
		return firmName;
	}

	public String getId(){
		return id;
	}

	public String getState(){
		return state;
	}

	public String getTime(){
		return time;
	}
}

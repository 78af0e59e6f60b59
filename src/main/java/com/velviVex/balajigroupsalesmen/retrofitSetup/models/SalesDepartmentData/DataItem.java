/*
 * Gson model for one sales department lead row, with contact numbers, firm and location, reach
 * data, department, poster, coverage area, modification stamps, follow-up, salesperson and lead
 * type. Gson writes the private fields by reflection from the @SerializedName keys, and callers
 * read them through getters only, since there are no setters. Every value is a String. Gson's
 * String adapter turns a JSON number or boolean into its text, so numeric and yes/no values must
 * be parsed by the caller. A key absent from the response leaves its field null.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.SalesDepartmentData;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	/**
	 * The checkWhatsapp key is camelCase, unlike the snake_case keys below, and Gson matches only
	 * the exact spelling.
	 */
	@SerializedName("checkWhatsapp")
	private String checkWhatsapp;

	@SerializedName("date")
	private String date;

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

	@SerializedName("reachable")
	private String reachable;

	/**
	 * reach_count and distance arrive as text; callers that compute with them must handle null and
	 * non-numeric strings.
	 */
	@SerializedName("reach_count")
	private String reachCount;

	@SerializedName("distance")
	private String distance;

	@SerializedName("department")
	private String department;

	@SerializedName("products")
	private String products;

	@SerializedName("s_id")
	private String s_id;

	@SerializedName("source")
	private String source;

	@SerializedName("type")
	private String type;

	@SerializedName("mobile_no1")
	private String mobileNo1;

	@SerializedName("mobile_no2")
	private String mobileNo2;

	/**
	 * This model reads the whatsapp_no key, while the other DataItem models read a key named
	 * whatsapp.
	 */
	@SerializedName("whatsapp_no")
	private String whatsappNo;

	@SerializedName("pincode")
	private String pincode;

	@SerializedName("poster")
	private String poster;

	@SerializedName("coverage_area")
	private String coverageArea;

	@SerializedName("modified_date")
	private String modifiedDate;

	/**
	 * modified_date and modified_time are stored as two separate strings; joining them into one
	 * moment is left to callers.
	 */
	@SerializedName("modified_time")
	private String modifiedTime;

	@SerializedName("automation")
	private String automation;

	/**
	 * The key here is next_follow_up, not next_follow_up_date as in the DataItem in the parent
	 * package, so each class binds only its own key.
	 */
	@SerializedName("next_follow_up")
	private String nextFollowUp;

	@SerializedName("sales_name")
	private String salesName;

	@SerializedName("tag")
	private String tag;

	/**
	 * Stored as a String, so a JSON true or false arrives as the text "true" or "false" rather
	 * than a boolean.
	 */
	@SerializedName("isPurchaser")
	private String isPurchaser;

	@SerializedName("sales_mobile")
	private String sales_mobile;

	@SerializedName("lead_type")
	private String lead_type;

	public String getLead_type() {
		return lead_type;
	}

	public String getDate() {
		return date;
	}

	public String getSales_mobile() {
		return sales_mobile;
	}

	public String getCoverageArea(){
		return coverageArea;
	}

	public String getDistance(){
		return distance;
	}

	public String getCheckWhatsapp(){
		return checkWhatsapp;
	}

	public String getSource(){
		return source;
	}

	public String getType(){
		return type;
	}

	public String getProducts(){
		return products;
	}

	public String getNextFollowUp(){
		return nextFollowUp;
	}

	public String getSId(){
		return s_id;
	}

	public String getModifiedTime(){
		return modifiedTime;
	}

	public String getAutomation(){
		return automation;
	}

	public String getId(){
		return id;
	}

	public String getState(){
		return state;
	}

	public String getTag(){
		return tag;
	}

	public String getReachCount() {
		return reachCount;
	}

	public String getDepartment(){
		return department;
	}

	public String getPincode(){
		return pincode;
	}

	public String getWhatsappNo(){
		return whatsappNo;
	}

	public String getMobileNo1() {
		return mobileNo1;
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

	public String getIsPurchaser() {
		return isPurchaser;
	}

	public String getSalesName(){
		return salesName;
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

	public String getTime(){
		return time;
	}

	public String getPoster() {
		return poster;
	}
}

/*
 * Gson model for one search result row, holding contact numbers, firm, location, source, type,
 * products, fill status and remarks, all as JSON strings. Gson writes the private fields by
 * reflection from the @SerializedName keys, and callers read them only through getters, since
 * there are no setters. A key absent from the response leaves its field null, so every getter may
 * return null.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetSearch;

import com.google.gson.annotations.SerializedName;

public class DataItem{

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
	 * remark and remark1 map to two separate keys and are exposed through separate getters.
	 */
	@SerializedName("remark")
	private String remark;

	@SerializedName("products")
	private String products;

	/**
	 * fill_status, s_id and the phone fields keep the snake_case key as their Java name, unlike
	 * firmName.
	 */
	@SerializedName("fill_status")
	private String fill_status;

	@SerializedName("s_id")
	private String s_id;

	@SerializedName("source")
	private String source;

	@SerializedName("type")
	private String type;

	@SerializedName("mobile_no1")
	private String mobile_no1;

	@SerializedName("mobile_no2")
	private String mobile_no2;

	@SerializedName("whatsapp")
	private String whatsapp;

	@SerializedName("remark1")
	private String remark1;

	public String getMobile_no1() {
		return mobile_no1;
	}

	public String getMobile_no2() {
		return mobile_no2;
	}

	public String getWhatsapp() {
		return whatsapp;
	}

	public String getRemark1() {
		return remark1;
	}

	public String getDate(){
		return date;
	}

	public String getSource(){
		return source;
	}

	public String getType(){
		return type;
	}

	/**
	 * getSId and getsId at the end both return s_id, so either gives the same value.
	 */
	public String getSId(){
		return s_id;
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

	public String getReachable(){
		return reachable;
	}

	public String getRemark(){
		return remark;
	}

	public String getProducts(){
		return products;
	}

	public String getFill_status() {
		return fill_status;
	}

	public String getsId() {
		return s_id;
	}
}

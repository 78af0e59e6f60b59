/*
 * Gson model for one history row that adds user id, salesperson name, pincode, WhatsApp number and
 * modification date to the customer contact and location fields. Gson fills the private fields by
 * reflection from the @SerializedName keys. Values are exposed through getters only, and a missing
 * key leaves its field null.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.History;

import com.google.gson.annotations.SerializedName;

public class DataItem{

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

	@SerializedName("products")
	private String products;

	@SerializedName("fill_status")
	private String fillStatus;

	@SerializedName("s_id")
	private String sId;

	@SerializedName("source")
	private String source;

	@SerializedName("type")
	private String type;

	@SerializedName("user_id")
	private String userId;

	@SerializedName("mobile_no1")
	private String mobileNo1;

	/**
	 * The JSON key is spelled sals_name and must match exactly, or Gson leaves this field null.
	 */
	@SerializedName("sals_name")
	private String salsName;

	@SerializedName("mobile_no2")
	private String mobileNo2;

	@SerializedName("pincode")
	private String pincode;

	@SerializedName("whatsapp")
	private String whatsapp;

	/**
	 * Declared as Object, so Gson keeps whatever the JSON holds: a string becomes a String, a
	 * number a Double, an object a map and an array a list. Callers of getRepeatEntry must check
	 * the runtime type before casting.
	 */
	@SerializedName("repeat_entry")
	private
	Object repeat_entry;

	@SerializedName("modified_date")
	private String modified_date;

	public String getPincode() {
		return pincode;
	}

	public String getMobileNo1() {
		return mobileNo1;
	}

	public String getSalsName() {
		return salsName;
	}

	public String getSource(){
		return source;
	}

	public String getType(){
		return type;
	}

	/**
	 * Returns the raw modified_date string with no parsing or format check.
	 */
	public String getModifiedDate() {
		return modified_date;
	}

	public String getMobileNo2() {
		return mobileNo2;
	}

	public String getProducts(){
		return products;
	}

	public String getSId(){
		return sId;
	}

	public String getFillStatus(){
		return fillStatus;
	}

	public String getUserId(){
		return userId;
	}

	public Object getRepeatEntry(){
		return repeat_entry;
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

	public String getWhatsapp() {
		return whatsapp;
	}
}

/*
 * Customer record that Gson fills from the listed JSON keys and that callers can also rewrite
 * through setters, so one instance serves both as response data and as editable state. Besides the
 * JSON fields, it carries dateTime, isTime and pos, which have no @SerializedName. Gson would
 * still bind them by field name if such keys appear, and otherwise they keep their initial values.
 * Because the class has only the implicit no-arg constructor, Gson runs it, and those initializers
 * take effect before the JSON is applied.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DataItem{

	/**
	 * conflict_date, conflict_remark and isResolve can be both read and set, unlike the read-only
	 * fields of the other DataItem models.
	 */
	@SerializedName("conflict_date")
	private String conflict_date;

	@SerializedName("data_type")
	private String data_type;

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

	@SerializedName("remark")
	private String remark;

	@SerializedName("products")
	private String products;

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

	@SerializedName("pincode")
	private String pincode;

	@SerializedName("fill_status")
	private String fill_status;

	/**
	 * A String here but an Object in the History model. Gson's String adapter gives the text of a
	 * JSON number or boolean, but fails on a JSON object or array for this key.
	 */
	@SerializedName("repeat_entry")
	private String repeat_entry;
	/**
	 * No annotation and no initializer: the field is null until setDateTime is called or Gson
	 * binds a matching dateTime key.
	 */
	Date dateTime;
	@SerializedName("modified_date")
	private String modified_date;

	@SerializedName("conflict_remark")
	private String conflict_remark;

	@SerializedName("isResolve")
	private String isResolve;

	/**
	 * Package-private and starts as an empty string, so getIsTime returns "" rather than null. It
	 * returns null only after setIsTime(null) or an explicit null in the JSON.
	 */
	String isTime="";
	/**
	 * Starts empty and changes only through setPos or a matching pos key. It holds text, so any
	 * numeric use needs parsing by the caller.
	 */
	private String pos="";

	public String getConflict_date() {
		return conflict_date;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getData_type() { return data_type; }

	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public String getIsTime() {
		return isTime;
	}

	public String getRepeat_entry() {
		return repeat_entry;
	}

	public void setIsTime(String isTime) {
		this.isTime = isTime;
	}

	public String getIsResolve() {
		return isResolve;
	}

	/**
	 * The setters from here on overwrite values that Gson loaded, in place, so any list or holder
	 * that keeps this same instance sees the change.
	 */
	public void setDate(String date) {
		this.date = date;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setReachable(String reachable) {
		this.reachable = reachable;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setProducts(String products) {
		this.products = products;
	}

	public void setFill_status(String fill_status) {
		this.fill_status = fill_status;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMobile_no1(String mobile_no1) {
		this.mobile_no1 = mobile_no1;
	}

	public void setMobile_no2(String mobile_no2) {
		this.mobile_no2 = mobile_no2;
	}

	public void setWhatsapp(String whatsapp) {
		this.whatsapp = whatsapp;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	/**
	 * Writes s_id, which both getSId and getsId return.
	 */
	public void setsId(String s_id) {
		this.s_id = s_id;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFirmName(String firmName) {
		this.firmName = firmName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public void setConflict_date(String conflict_date) {
		this.conflict_date = conflict_date;
	}

	public void setConflict_remark(String conflict_remark) {
		this.conflict_remark = conflict_remark;
	}

	/**
	 * isResolve is free text, so the stored value is whatever the server or the caller of this
	 * setter supplied, with no check of its content.
	 */
	public void setIsResolve(String isResolve) {
		this.isResolve = isResolve;
	}

	public void setModified_date(String modified_date) {
		this.modified_date = modified_date;
	}

	public String getConflict_remark() {
		return conflict_remark;
	}

	public String getMobile_no1() { return mobile_no1; }

	public String getModified_date() { return modified_date; }

	public String getPincode() {
		return pincode;
	}

	public String getMobile_no2() { return mobile_no2; }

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

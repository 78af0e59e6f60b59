/*
 * Holds one new lead as parsed by Gson from the key in each @SerializedName, with every value kept
 * as a String. NewLeadAdapter reads these fields to fill a list row. After the server accepts a
 * not-reachable update, the adapter writes the new total back through setCounting, so the list
 * shows it without reloading. Some keys are capitalized ("Details", "Number", "Creation_date") and
 * must match the JSON exactly.
 */
package com.velviVex.balajigroupsalesmen.NewLeads;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("source")
	private String source;

	@SerializedName("name")
	private String name;

	/**
	 * NewLeadAdapter colors the number green for "valid" and red for "invalid", in any letter
	 * case, and black for anything else, including null.
	 */
	@SerializedName("checkWhats")
	private String checkWhats;

	/**
	 * The adapter's delete check parses this with Integer.parseInt, so it is expected to hold a
	 * plain whole number.
	 */
	@SerializedName("counting")
	private String counting;

	@SerializedName("Details")
	private String details;

	@SerializedName("time")
	private String time;

	@SerializedName("Number")
	private String number;

	/**
	 * The adapter's delete check parses this with the pattern "MMM dd,yyyy".
	 */
	@SerializedName("Creation_date")
	private String creationDate;

	@SerializedName("id")
	private String id;

	@SerializedName("Salesperson_number")
	private String salespersonNumber;

	public void setDetails(String details){
		this.details = details;
	}

	public void setNumber(String number){
		this.number = number;
	}

	public void setSource(String source){
		this.source = source;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setCreationDate(String creationDate){
		this.creationDate = creationDate;
	}

	public void setTime(String time){
		this.time = time;
	}

	public void setId(String id){
		this.id = id;
	}

	public void setSalespersonNumber(String salespersonNumber){
		this.salespersonNumber = salespersonNumber;
	}

	public void setCounting(String counting) {
		this.counting = counting;
	}

	public void setCheckWhats(String checkWhats) {
		this.checkWhats = checkWhats;
	}

	public String getSource(){
		return source;
	}

	public String getName(){
		return name;
	}

	public String getCheckWhats(){
		return checkWhats;
	}

	public String getCounting(){
		return counting;
	}

	public String getDetails(){
		return details;
	}

	public String getTime(){
		return time;
	}

	public String getNumber(){
		return number;
	}

	public String getCreationDate(){
		return creationDate;
	}

	public String getId(){
		return id;
	}

	public String getSalespersonNumber(){
		return salespersonNumber;
	}
}

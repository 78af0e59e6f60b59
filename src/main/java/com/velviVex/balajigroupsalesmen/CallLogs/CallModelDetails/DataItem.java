package com.velviVex.balajigroupsalesmen.CallLogs.CallModelDetails;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one call-detail row. status is "true", "false", "newLead" or
 * "<owner name>BALAJI<owner id>", as sent.
 */
public class DataItem{

	@SerializedName("number")
	private String number;

	@SerializedName("status")
	private String status;

	@SerializedName("name")
	private String name;

	@SerializedName("firm_name")
	private String firm_name;

	@SerializedName("address")
	private String address;

	@SerializedName("id")
	private String id;

	public String getNumber(){
		return number;
	}

	public String getStatus(){
		return status;
	}

	public String getName(){
		return name;
	}

	public String getFirm_name(){
		return firm_name;
	}

	public String getAddress(){
		return address;
	}

	public String getId(){
		return id;
	}
}

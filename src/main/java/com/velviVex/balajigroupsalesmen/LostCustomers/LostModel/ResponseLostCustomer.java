package com.velviVex.balajigroupsalesmen.LostCustomers.LostModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a reply with "res", "msg" and "data", a list of lost-customer rows.
 */
public class ResponseLostCustomer{

	@SerializedName("res")
	private String res;

	@SerializedName("msg")
	private String msg;

	@SerializedName("data")
	private List<DataItem> data;

	public String getRes(){
		return res;
	}

	public String getMsg(){
		return msg;
	}

	public List<DataItem> getData(){
		return data;
	}
}

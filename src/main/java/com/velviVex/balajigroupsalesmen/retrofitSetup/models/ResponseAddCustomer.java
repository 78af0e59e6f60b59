package com.velviVex.balajigroupsalesmen.retrofitSetup.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the add-customer reply: "res", "msg" and the customer's "id".
 * The id is kept as a String, because callers pass it on as an Intent string extra.
 */
public class ResponseAddCustomer{

	@SerializedName("res")
	private String res;

	@SerializedName("msg")
	private String msg;

	@SerializedName("id")
	private String id;

	public String getRes(){
		return res;
	}

	public String getMsg(){
		return msg;
	}

	public String getId(){
		return id;
	}
}

package com.velviVex.balajigroupsalesmen.retrofitSetup.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the login reply: "res", "msg" and the salesman's "id".
 */
public class ResponseLogin{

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

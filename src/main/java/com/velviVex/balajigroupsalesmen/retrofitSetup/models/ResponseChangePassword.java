package com.velviVex.balajigroupsalesmen.retrofitSetup.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a reply that carries only "res" and "msg"; missing keys stay null.
 */
public class ResponseChangePassword{

	@SerializedName("res")
	private String res;

	@SerializedName("msg")
	private String msg;

	public String getRes(){
		return res;
	}

	public String getMsg(){
		return msg;
	}
}

package com.velviVex.balajigroupsalesmen.retrofitSetup.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the self-details reply: "res", "msg" and "data", a single object.
 */
public class ResponsePersonalDetails{

	@SerializedName("res")
	private String res;

	@SerializedName("msg")
	private String msg;

	@SerializedName("data")
	private Data data;

	public String getRes(){
		return res;
	}

	public String getMsg(){
		return msg;
	}

	public Data getData(){
		return data;
	}

	/**
	 * The "data" object of the reply; only the salesman's mobile is read.
	 */
	public static class Data{

		@SerializedName("mobile")
		private String mobile;

		public String getMobile(){
			return mobile;
		}
	}
}

package com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a reply with "res", "msg" and "data", a list of district rows.
 */
public class ResponseGetDistrict{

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

package com.velviVex.balajigroupsalesmen.followCustomer.Detailed.UserDeatils;

import com.google.gson.annotations.SerializedName;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import java.util.List;

/**
 * Gson model of a reply with "res", "msg" and "data", a list of customer rows. The customer row
 * model of getAllCustomer is reused.
 */
public class ResponseUserData{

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

package com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one remark row. The name constructor builds a picked remark on the device.
 */
public class DataItem{

	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	public DataItem(){
	}

	public DataItem(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}
}

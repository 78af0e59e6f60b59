package com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one district row. It also serves as a spinner entry, so toString() gives the
 * district name.
 */
public class DataItem{

	@SerializedName("id")
	private String id;

	@SerializedName("district")
	private String district;

	@SerializedName("state")
	private String state;

	public DataItem(){
	}

	public String getId(){
		return id;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getDistrict(){
		return district;
	}

	public void setDistrict(String district){
		this.district = district;
	}

	public String getState(){
		return state;
	}

	public void setState(String state){
		this.state = state;
	}

	@Override
	public String toString(){
		return district;
	}
}

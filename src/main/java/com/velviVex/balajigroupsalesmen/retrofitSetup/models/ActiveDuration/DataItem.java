/*
 * Holds one record that Gson fills from the JSON keys duration, check_in, check_out, user_id and
 * id, each kept as a raw string and read back through getters only.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.ActiveDuration;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	/**
	 * Gson sets these private fields by reflection, so a key missing from the response leaves its
	 * field null.
	 */
	@SerializedName("duration")
	private String duration;

	@SerializedName("check_out")
	private String checkOut;

	@SerializedName("user_id")
	private String userId;

	@SerializedName("check_in")
	private String checkIn;

	@SerializedName("id")
	private String id;

	public String getDuration(){
		return duration;
	}

	public String getCheckOut(){
		return checkOut;
	}

	public String getUserId(){
		return userId;
	}

	public String getCheckIn(){
		return checkIn;
	}

	public String getId(){
		return id;
	}
}

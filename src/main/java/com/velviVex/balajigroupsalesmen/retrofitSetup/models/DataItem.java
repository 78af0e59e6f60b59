/*
 * Read-only Gson model for one record carrying date, time, type, reachability, reach count, two
 * remarks and a next follow-up date, each kept as the raw JSON string.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("date")
	private String date;

	/**
	 * The field keeps the snake_case key as its Java name, and getReach_count follows that
	 * spelling.
	 */
	@SerializedName("reach_count")
	private String reach_count;

	@SerializedName("user_id")
	private String userId;

	@SerializedName("id")
	private String id;

	@SerializedName("time")
	private String time;

	@SerializedName("type")
	private String type;

	@SerializedName("remark1")
	private String remark1;

	/**
	 * Dates and times are stored unparsed, so callers must parse them and handle null when the key
	 * is absent from the JSON.
	 */
	@SerializedName("next_follow_up_date")
	private String nextFollowUpDate;

	@SerializedName("reachable")
	private String reachable;

	@SerializedName("remark2")
	private String remark2;

	public String getDate(){
		return date;
	}

	public String getReach_count(){
		return reach_count;
	}

	public String getUserId(){
		return userId;
	}

	public String getId(){
		return id;
	}

	public String getTime(){
		return time;
	}

	public String getType(){
		return type;
	}

	public String getRemark1(){
		return remark1;
	}

	public String getNextFollowUpDate(){
		return nextFollowUpDate;
	}

	public String getReachable(){
		return reachable;
	}

	public String getRemark2(){
		return remark2;
	}
}

package com.velviVex.balajigroupsalesmen.retrofitSetup.models.ActiveDuration;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the active-duration reply: "res", "msg", "data" (check-in rows) and
 * "duration", the total in minutes. duration is an Object so that a JSON number arrives
 * as a Double, which is how callers cast it.
 */
public class ResponseActiveDuration{

	@SerializedName("res")
	private String res;

	@SerializedName("msg")
	private String msg;

	@SerializedName("data")
	private List<DataItem> data;

	@SerializedName("duration")
	private Object duration;

	public String getRes(){
		return res;
	}

	public String getMsg(){
		return msg;
	}

	public List<DataItem> getData(){
		return data;
	}

	public Object getDuration(){
		return duration;
	}
}

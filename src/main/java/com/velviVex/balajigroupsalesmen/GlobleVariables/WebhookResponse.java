package com.velviVex.balajigroupsalesmen.GlobleVariables;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the webhook reply: "status" and "message".
 */
public class WebhookResponse{

	@SerializedName("status")
	private String status;

	@SerializedName("message")
	private String message;

	public String getStatus(){
		return status;
	}

	public String getMessage(){
		return message;
	}
}

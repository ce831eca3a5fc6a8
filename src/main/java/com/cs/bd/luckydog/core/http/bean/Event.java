package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One lottery event of the server.
 */
public class Event {
	@SerializedName("id")
	private int mId;
	@SerializedName("name")
	private String mName;
}

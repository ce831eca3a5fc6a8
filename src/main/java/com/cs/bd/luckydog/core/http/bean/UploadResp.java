/*
 * Gson-mapped upload answer; only the url of the stored file is read.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

public class UploadResp {
	@SerializedName("url")
	private String mUrl;

	public String getUrl() {
		return mUrl;
	}
}

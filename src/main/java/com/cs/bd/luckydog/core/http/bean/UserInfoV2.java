/*
 * Gson-mapped user balance: cash and its currency, both kept as the strings the server sends.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoV2 {
	@SerializedName("cash")
	private String mCash;
	@SerializedName("currency")
	private String mCurrency;

	public String getCash() {
		return mCash;
	}

	public String getCurrency() {
		return mCurrency;
	}
}

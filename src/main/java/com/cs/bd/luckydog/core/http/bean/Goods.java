/*
 * Goods entry that Gson fills from server JSON under the serialized names. The price stays the
 * string the server sent, and the getters expose the parsed values with no conversion or checks.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

public class Goods {
	@SerializedName("id")
	private int mId;
	@SerializedName("price")
	private String mPrice;
	@SerializedName("stock")
	private int mStock;
	/**
	 * 1 for cash, 2 for token, as GoodsAction matches them.
	 */
	@SerializedName("redeem_way")
	private int mRedeemWay;

	public int getId() {
		return mId;
	}

	public String getPrice() {
		return mPrice;
	}

	public int getStock() {
		return mStock;
	}

	public int getRedeemWay() {
		return mRedeemWay;
	}
}

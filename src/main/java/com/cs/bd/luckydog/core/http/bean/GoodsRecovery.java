package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

public class GoodsRecovery {
	/**
	 * Milliseconds left until the stock recovers.
	 */
	@SerializedName("recovery_time")
	private long mRecoveryTime;

	public long getRecoveryTime() {
		return mRecoveryTime;
	}
}

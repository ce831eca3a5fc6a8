package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The redeem's answer; the cash-out screen only waits for it.
 */
public class RedeemRespV2 {
	@SerializedName("redeem_id")
	private int mRedeemId;
}

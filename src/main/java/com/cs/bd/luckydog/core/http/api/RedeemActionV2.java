/*
 * A POST to the v2 redeem path whose body is the redeem params serialized by Gson.
 * AbsCurrencyAction unwraps the answer into a RedeemRespV2.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.google.gson.Gson;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts a redeem of goods as JSON.
 */
public class RedeemActionV2 extends AbsCurrencyAction<RedeemRespV2> {
	public static final String TAG = "RedeemActionV2";

	private final RedeemParams mParams;

	public RedeemActionV2(RedeemParams params) {
		super(TAG, RedeemRespV2.class, "/api/v2/redeem");
		mParams = params;
	}

	@Override
	protected void prepareRequest(Request.Builder requestBuilder) throws Exception {
		super.prepareRequest(requestBuilder);
		// The params are serialized only when call builds the request, not at construction.
		requestBuilder.post(RequestBody.create(MediaTypes.JSON, new Gson().toJson(mParams)));
	}
}

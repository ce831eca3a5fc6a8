/*
 * Reads one answer holding both user and goods. The data is parsed as a JsonObject, its user
 * member becomes a UserInfoV2, and its goods member is parsed by a GoodsAction built with the same
 * redeem way.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.v4.util.Pair;

import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.google.gson.JsonObject;

import flow.frame.util.JSON;

import java.util.List;

/**
 * The user's cash and the goods in one call; the goods are chosen as GoodsAction chooses them.
 */
public class UserStockAction extends AbsCurrencyAction<Pair<UserInfoV2, List<Goods>>> {
	public static final String TAG = "UserStockAction";

	private final int mRedeemWay;

	public UserStockAction(int redeemWay) {
		super(TAG, JsonObject.class, "/api/v1/user/stock");
		mRedeemWay = redeemWay;
	}

	@Override
	protected Pair<UserInfoV2, List<Goods>> parseData(String json) throws Exception {
		// super.parseData returns a JsonObject because the type given to the constructor is
		// JsonObject.class.
		JsonObject data = (JsonObject) super.parseData(json);
		UserInfoV2 user = (UserInfoV2) JSON.from(data.get("user").toString(), UserInfoV2.class);
		return new Pair<>(user, new GoodsAction(mRedeemWay).parseData(data.get("goods").toString()));
	}
}

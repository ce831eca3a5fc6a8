/*
 * Loads the goods list from "/api/v1/goods" and filters it by the redeem mode given to the
 * constructor. In REDEEM_ALL mode the whole list is returned. In the other modes only the first
 * matching item is kept. An empty download or an empty filtered result raises ApiException code
 * -10001.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.Goods;
import com.google.gson.reflect.TypeToken;

import flow.frame.util.JSON;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GoodsAction extends AbsCurrencyAction<List<Goods>> {
	public static final String TAG = "GoodsAction";

	private static final Type TYPE = new TypeToken<List<Goods>>() { }.getType();

	/**
	 * Holds one of the RedeemWay constants and decides how parseData filters the list.
	 */
	private int mCurrentType;

	/**
	 * Source-only annotation, so these int constants are checked only by tooling and do not exist
	 * at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface RedeemWay {
		int REDEEM_ALL = 0;
		int REDEEM_TOKEN = 1;
		int REDEEM_CASH = 2;
	}

	public GoodsAction(int currentRedeemWay) {
		super(TAG, TYPE, "/api/v1/goods");
		mCurrentType = currentRedeemWay;
	}

	@Override
	protected List<Goods> parseData(String json) throws Exception {

		List<Goods> goods = (List<Goods>) JSON.from(json, mType);

		if (goods == null || goods.size() <= 0) {
			throw new ApiException("Error code : -10001", -10001);
		}

		List<Goods> outGoods = new ArrayList<>();
		if(mCurrentType != RedeemWay.REDEEM_ALL){
			for(int i = 0; i < goods.size(); i++) {
				Goods goodsInfo = goods.get(i);
				// REDEEM_TOKEN keeps the first item whose getRedeemWay is 2, and REDEEM_CASH keeps
				// the first whose value is 1. For [1, 2, 2] in token mode, only the item at index
				// 1 is returned. The break means the result holds at most one item.
				if (2 == goodsInfo.getRedeemWay() && mCurrentType == RedeemWay.REDEEM_TOKEN) {
					outGoods.add(goodsInfo);
					break;
				}
				if(1 == goodsInfo.getRedeemWay() && mCurrentType == RedeemWay.REDEEM_CASH){
					outGoods.add(goodsInfo);
					break;
				}
			}
			if(outGoods.size() == 0) {
				throw new ApiException("Error code : -10001", -10001);
			}
		} else {
			outGoods.addAll(goods);
		}
		return outGoods;
	}
}

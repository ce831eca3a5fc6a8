package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;

/**
 * The time left until the goods' stock recovers.
 */
public class GoodsRecoveryAction extends AbsCurrencyAction<GoodsRecovery> {
	public static final String TAG = "GoodsRecoveryAction";

	public GoodsRecoveryAction() {
		super(TAG, GoodsRecovery.class, "/api/v1/goods/recovery");
	}
}

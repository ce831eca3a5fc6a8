/*
 * The cash-out view's requests to its data part. Stock and recovery answers come back through
 * callbacks, while loading and redeeming return nothing.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Context;

import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemInfo;

import flow.frame.util.callback.Callback;

import java.util.List;

/**
 * The cash-out screen's data part, reached by the view through getEvent.
 */
public interface ICashOutDataFun {
	void loadData();

	void checkStock(Callback<List<Goods>> callback);

	void onRedeem(Context context, Goods goods, RedeemInfo redeemInfo);

	void getRecovery(Callback<GoodsRecovery> callback);
}

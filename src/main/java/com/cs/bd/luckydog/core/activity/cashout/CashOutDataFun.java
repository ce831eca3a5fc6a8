/*
 * Data side of the cash-out screen: it issues server actions through postBlockRetryAction and
 * pushes their results to the view through ICashOutViewFun. Each resume reloads the user's cash
 * and the price of the token-redeemable goods. checkStock reports stock, and on error code 10013
 * it fetches and shows the stock recovery time instead. onRedeem first uploads the first attached
 * file, then submits a redeem request carrying its URL, and tells the view the redeem is complete
 * only after both steps succeed.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleDataFun;
import com.cs.bd.luckydog.core.http.api.ApiException;
import com.cs.bd.luckydog.core.http.api.GoodsAction;
import com.cs.bd.luckydog.core.http.api.GoodsRecoveryAction;
import com.cs.bd.luckydog.core.http.api.ImgUploadAction;
import com.cs.bd.luckydog.core.http.api.RedeemActionV2;
import com.cs.bd.luckydog.core.http.api.UserStockAction;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemInfo;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.http.bean.UploadResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;
import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class CashOutDataFun extends SimpleDataFun implements ICashOutDataFun {
	public static final String TAG = "CashOutDataFun";

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume keeps the balance current after the user comes back to this
		// screen, including after a redeem.
		loadData();
	}

	@Override
	public void loadData() {
		postBlockRetryAction(new UserStockAction(GoodsAction.RedeemWay.REDEEM_TOKEN),
				new Callback<Pair<UserInfoV2, List<Goods>>>() {
					@Override
					public void onCall(Pair<UserInfoV2, List<Goods>> result) {
						// Only the first goods entry supplies the price that the view compares
						// against the user's cash.
						Goods goods = DataUtil.getFirst(result.second);
						getEvent(ICashOutViewFun.class).displayCash(result.first, goods.getPrice());
					}
				});
	}

	@Override
	public void checkStock(final Callback<List<Goods>> callback) {
		postBlockRetryAction(new GoodsAction(GoodsAction.RedeemWay.REDEEM_TOKEN), new Callback<List<Goods>>() {
			@Override
			public void onCall(List<Goods> arg) {
				callback.onCall(arg);
			}
		}, new ResultCallback<Throwable, Boolean>() {
			@Override
			public Boolean onCall(Throwable data) {
				// Error 10013 from the goods request turns into a recovery-time request whose
				// result goes straight to the view; the handler returns true for this case and
				// false for every other error.
				if (data instanceof ApiException && ((ApiException) data).mErr == 10013) {
					postBlockRetryAction(new GoodsRecoveryAction(), new Callback<GoodsRecovery>() {
						@Override
						public void onCall(GoodsRecovery result) {
							if (result != null) {
								getEvent(ICashOutViewFun.class).showRecoveryTime(result);
							}
						}
					});
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@Override
	public void onRedeem(final Context context, final Goods goods, final RedeemInfo redeemInfo) {
		final String apiKey = LuckyDogCore.getInstance().getParams().getApiKeyForUpload();
		final String apiKeySecret = LuckyDogCore.getInstance().getParams().getApiSecretForUpload();
		// Both upload credentials must be non-empty; otherwise the redeem stops with only a log
		// line and the view gets no callback.
		if (!TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(apiKeySecret)) {
			// Holds at most one URL, the one for the uploaded first file.
			final List<String> imageList = new ArrayList<>();
			postBlockRetryAction(
					new ImgUploadAction(DataUtil.getFirst(redeemInfo.getFileList())),
					new Callback<UploadResp>() {
						@Override
						public void onCall(UploadResp uploadResp) {
							if (uploadResp != null && !TextUtils.isEmpty(uploadResp.getUrl())) {
								LogUtils.i(TAG, "uploadResp.getUrl() = " + uploadResp.getUrl());
								imageList.add(uploadResp.getUrl());
								// The redeem request is sent only after the upload yields a
								// non-empty URL, and a missing URL shows a failure toast instead.
								// Cost type 1 and the remark "cashout" are fixed for every request
								// from this screen.
								RedeemParams params = new RedeemParams()
										.setUserInfo(redeemInfo.getUserInfo())
										.setGoodsId(goods.getId())
										.setRemark("cashout")
										.setCostType(1)
										.setPayAccount(redeemInfo.getPayAccount())
										.setPayAccountType(redeemInfo.getPayAccountType())
										.setRedeemImage(imageList);
								postBlockRetryAction(new RedeemActionV2(params),
										new Callback<RedeemRespV2>() {
											@Override
											public void onCall(RedeemRespV2 arg) {
												getEvent(ICashOutViewFun.class).displayComplete();
											}
										});
							} else {
								ToastUtil.show(context, R.string.luckydog_opinion_submit_fail);
							}
						}
					});
		} else {
			LogUtils.e(TAG, "apiKey或者apiSecret为空，请检查初始化参数");
		}
	}

	@Override
	public void getRecovery(final Callback<GoodsRecovery> callback) {
		postBlockRetryAction(new GoodsRecoveryAction(), new Callback<GoodsRecovery>() {
			@Override
			public void onCall(GoodsRecovery result) {
				callback.onCall(result);
			}
		});
	}
}

/*
 * View side of the cash-out screen: a progress bar of the user's cash against the goods price, a
 * countdown button, and a text line with the price highlighted. displayCash computes the progress
 * and, when the cash covers the price, asks the data side to check stock. A click re-checks stock
 * and opens RedeemDialog when goods remain. With no stock, the button is disabled and counts down
 * to the recovery time, after which refreshNormalBtnText re-enables it. displayComplete shows a
 * confirmation whose exit reloads the data.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.activity.slot.dialog.InformDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.RedeemDialog;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemInfo;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.widget.CountDownTextView;
import com.cs.bd.luckydog.core.widget.ProgressView;
import com.cs.bd.luckydog.core.widget.TopBar;

import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;

import java.util.List;

public class CashOutView extends SimpleView implements ICashOutViewFun, View.OnClickListener {
	public static final String TAG = "CashOutView";

	private CountDownTextView mBtn;
	private ProgressView mProgress;
	private TextView mProgressText;
	private TextView mContent;
	private String mUnEnough;
	/**
	 * Currency plus price, for example "USD 10". refreshLayout sets it and the highlighted tip
	 * text reuses it, so it stays null until data first loads.
	 */
	private String mPrice;
	/**
	 * Kept so that activity results and redeem completion reach the most recently shown dialog.
	 */
	private RedeemDialog mRedeemDialog;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_out);

		mProgress = (ProgressView) findViewById(R.id.progress);
		mProgressText = (TextView) findViewById(R.id.tv_progress);
		TopBar topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setReturnBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHost().finish();
			}
		});

		mUnEnough = getResContext().getText(R.string.luckydog_gift_card_detail_unable).toString();

		mBtn = (CountDownTextView) findViewById(R.id.iv_btn);
		mBtn.setUsingBootElapseTime();
		mBtn.setOnClickListener(this);
		// When the recovery countdown ends, the button becomes clickable again with its normal
		// label.
		mBtn.setCompleteCallback(new Callback<CountDownTextView>() {
			@Override
			public void onCall(CountDownTextView arg) {
				refreshNormalBtnText();
			}
		});
		// Disabled and at zero progress until the first balance arrives.
		mBtn.setEnabled(false);
		mProgress.setProgress(0.0F, 100.0F);
		mProgressText.setText("0.0");

		mContent = (TextView) findViewById(R.id.tv_content);
		Statistics.uploadCashOutShow(getActivity());
	}

	private void showRedeemDialog(final Goods goods) {
		mRedeemDialog = new RedeemDialog(getHost(), "2");
		mRedeemDialog.onRedeemCallBack(new Callback<RedeemInfo>() {
			@Override
			public void onCall(RedeemInfo arg) {
				getEvent(ICashOutDataFun.class).onRedeem(getResContext(), goods, arg);
			}
		});
		mRedeemDialog.show();
	}

	@Override
	public void displayCash(UserInfoV2 user, String price) {
		if (user != null && price != null && !TextUtils.isEmpty(price)) {
			refreshLayout(user, price);
		}
	}

	@SuppressLint("StringFormatInvalid")
	private void refreshLayout(UserInfoV2 user, String price) {
		String cash = user.getCash();
		String currency = user.getCurrency();
		mPrice = currency + " " + price;

		// Both strings must parse as floats, or parseFloat throws. Example: cash "7.5", price "10"
		// and currency "USD" give progress 7.5 of 10 and the label "USD 7.5". Since 7.5 < 10, the
		// button stays disabled and the introduction text highlights "USD 10".
		float cashF = Float.parseFloat(cash);
		float priceF = Float.parseFloat(price);

		// 进度条百分比及进度条旁边的数据显示
		mProgress.setProgress(cashF, priceF);
		mProgressText.setText(currency + " " + cash);

		if (cashF >= priceF) {
			// Enough cash: stock is checked without opening the dialog, and stock alone decides
			// whether the button becomes enabled.
			getGoods(false);
		} else {
			mBtn.setEnabled(false);
			setSpecialPriceColor(R.string.luckydog_cash_out_introduce, mPrice);
		}
	}

	private void setSpecialPriceColor(int resId, String price) {
		String content = getResContext().getString(resId, price);
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFFF0000);
		// The red span covers the first occurrence of the price in the text. For "USD 10", that is
		// 6 characters.
		int index = content.indexOf(price);
		builder.setSpan(redSpan, index, index + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mContent.setText(builder);
	}

	@Override
	public void onClick(View view) {
		if (view == mBtn) {
			// The dialog opens only if this fresh stock check finds stock above zero.
			getGoods(true);
			Statistics.uploadCashOutClick(getActivity());
		}
	}

	@Override
	public void displayComplete() {
		InformDialog dialog = new InformDialog(getHost());
		dialog.onExit(new Callback<Void>() {
			@Override
			public void onCall(Void arg) {
				// Reloading refreshes the balance and the button state once the user leaves the
				// confirmation.
				getEvent(ICashOutDataFun.class).loadData();
			}
		});
		dialog.show();

		mRedeemDialog.dismiss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mRedeemDialog != null && mRedeemDialog.isShowing()) {
			mRedeemDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void getGoods(final boolean onClick) {
		getEvent(ICashOutDataFun.class).checkStock(new Callback<List<Goods>>() {
			@Override
			public void onCall(List<Goods> result) {
				if (result != null && result.size() != 0) {
					Goods goods = DataUtil.getFirst(result);
					// Only the first goods entry counts; an empty list and zero stock both lead to
					// the recovery countdown.
					if (goods.getStock() > 0) {
						refreshNormalBtnText();
						if (onClick) {
							showRedeemDialog(goods);
						}
					} else {
						getRecoveryTime();
					}
				} else {
					getRecoveryTime();
				}
			}
		});
	}

	private void getRecoveryTime() {
		getEvent(ICashOutDataFun.class).getRecovery(new Callback<GoodsRecovery>() {
			@Override
			public void onCall(GoodsRecovery arg) {
				if (arg != null) {
					showRecoveryTime(arg);
				}
			}
		});
	}

	@Override
	public void showRecoveryTime(GoodsRecovery arg) {
		// The button stays disabled while the countdown over the recovery length runs; the
		// completion callback set in onCreate re-enables it.
		mBtn.setEnabled(false);
		mBtn.startCountDownByLength(arg.getRecoveryTime());
		mContent.setText(mUnEnough);
	}

	private void refreshNormalBtnText() {
		mBtn.setEnabled(true);
		mBtn.setText(R.string.luckydog_cash_out_btn);
		setSpecialPriceColor(R.string.luckydog_cash_out_tips, mPrice);
	}
}

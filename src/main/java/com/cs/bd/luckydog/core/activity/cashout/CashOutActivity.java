/*
 * Cash-out screen built from two cooperating parts: CashOutDataFun loads the balance and stock,
 * and CashOutView renders them. The two talk to each other through ICashOutDataFun and
 * ICashOutViewFun events.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.activity.Fun;
import flow.frame.activity.FunProxy;

import java.util.ArrayList;
import java.util.List;

public class CashOutActivity extends FunProxy {
	public static final String TAG = "CashOutActivity";

	public static void startActivity(Context context) {
		Intent intent = newIntent(context, CashOutActivity.class);
		// NEW_TASK allows the screen to be started from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	@Override
	@Nullable
	protected List<Fun> onCreateFun(@NonNull Activity activity, @NonNull Context context) {
		List<Fun> funList = new ArrayList<>();
		funList.add(new CashOutDataFun());
		funList.add(new CashOutView());
		return funList;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded to the view, which passes the result to the redeem dialog only while that
		// dialog is showing.
		getEvent(ICashOutViewFun.class).onActivityResult(requestCode, resultCode, data);
	}
}

package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Intent;

import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

/**
 * The cash-out screen's view part, reached by the data part and the activity through getEvent.
 */
public interface ICashOutViewFun {
	void displayCash(UserInfoV2 user, String price);

	void showRecoveryTime(GoodsRecovery recovery);

	void displayComplete();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}

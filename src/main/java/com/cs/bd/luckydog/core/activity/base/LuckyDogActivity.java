/*
 * Base activity for the SDK's proxied screens. On API 26, translucent or floating activities get
 * their orientation handled by OrientationHelper and ignore later orientation requests; mRecreated
 * records a restore from saved state.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import flow.frame.activity.AbsProxyActivity;

public abstract class LuckyDogActivity extends AbsProxyActivity {
	public static final String TAG = "LuckyDogActivity";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && OrientationHelper.isTranslucentOrFloating(this)) {
			OrientationHelper.fixOrientation(this);
		}
		super.onCreate(savedInstanceState);
		mRecreated = savedInstanceState != null;
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Same API 26 translucent-or-floating check as in onCreate; for such activities every
		// orientation request is dropped.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && OrientationHelper.isTranslucentOrFloating(this)) {
			return;
		}
		super.setRequestedOrientation(requestedOrientation);
	}
}

package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

import java.util.Locale;

/**
 * Shows the time left as HH:MM:SS, ticking each second, and calls back at zero.
 */
public class CountDownTextView extends TextView {
	private boolean mBootElapse;
	private long mEndTime;
	private Callback<CountDownTextView> mComplete;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};

	public CountDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Counts with the time since boot, which the user can't change. */
	public void setUsingBootElapseTime() {
		mBootElapse = true;
	}

	public void setCompleteCallback(Callback<CountDownTextView> callback) {
		mComplete = callback;
	}

	public void startCountDownByLength(long length) {
		mEndTime = now() + length;
		removeCallbacks(mTick);
		tick();
	}

	private long now() {
		return mBootElapse ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
	}

	private void tick() {
		long left = mEndTime - now();
		if (left <= 0) {
			SimpleCallback.call(mComplete, this);
			return;
		}
		long s = (left + 999) / 1000;
		setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
		// The next tick lands when the shown second changes.
		postDelayed(mTick, (left - 1) % 1000 + 1);
	}
}

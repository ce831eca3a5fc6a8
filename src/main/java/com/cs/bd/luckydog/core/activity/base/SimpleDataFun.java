/*
 * Runs a SimpleAction on a new thread while a non-cancelable progress dialog blocks the host, then
 * hands the outcome back on the main thread through a handler on the main looper. On success the
 * callback gets the result. On failure onError may claim the error; otherwise a retry dialog can
 * post the same action, callback and onError again, which restarts the whole cycle with a new
 * progress dialog. If the host has been destroyed when the result arrives, nothing is shown.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.SimpleAction;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.activity.Fun;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;

/**
 * A fun that runs requests in the background behind a blocking progress, with a retry prompt on
 * failure.
 */
public class SimpleDataFun extends Fun {
	public static final String TAG = "SimpleDataFun";

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	protected <T> void postBlockRetryAction(SimpleAction<T> action, Callback<T> callback) {
		postBlockRetryAction(action, callback, null);
	}

	/**
	 * The callback and onError run on the main thread. Unless onError answers true, a prompt
	 * offers to run the action again.
	 */
	protected <T> void postBlockRetryAction(final SimpleAction<T> action, final Callback<T> callback,
			final ResultCallback<Throwable, Boolean> onError) {
		final ProgressDialog progress = new ProgressDialog(getHost());
		progress.setMessage(getResContext().getString(R.string.luckydog_loading));
		progress.setCancelable(false);
		progress.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				T result = null;
				Throwable error = null;
				// Every Throwable from call is caught, so the worker thread posts back on failure
				// as well as on success.
				try {
					result = action.call();
				} catch (Throwable e) {
					LogUtils.e(TAG, "postBlockRetryAction: ", e);
					error = e;
				}
				final T fResult = result;
				final Throwable fError = error;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A closed screen drops the result.
						if (getHost().isDestroyed()) {
							return;
						}
						progress.dismiss();
						if (fError == null) {
							callback.onCall(fResult);
						} else if (onError == null || !Boolean.TRUE.equals(onError.onCall(fError))) {
							showRetry(action, callback, onError);
						}
					}
				});
			}
		}).start();
	}

	private <T> void showRetry(final SimpleAction<T> action, final Callback<T> callback,
			final ResultCallback<Throwable, Boolean> onError) {
		new AlertDialog.Builder(getHost())
				.setMessage(R.string.luckydog_load_fail)
				.setCancelable(false)
				.setNegativeButton(R.string.luckydog_cancel, null)
				.setPositiveButton(R.string.luckydog_retry, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						postBlockRetryAction(action, callback, onError);
					}
				})
				.show();
	}
}

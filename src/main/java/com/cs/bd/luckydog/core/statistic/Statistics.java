/*
 * Each upload call formats one event string and hands it to a StatisticAction run on a new thread.
 * The action puts the string in a JSON body and posts it to the statistic endpoint. A failure is
 * only logged, so callers never wait and never see an error.
 */
package com.cs.bd.luckydog.core.statistic;

import android.content.Context;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.api.AbsCurrencyAction;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.google.gson.JsonObject;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends events to the server in the background, fire and forget. An event is sent as its name,
 * then its values, joined by ':'.
 */
public class Statistics {
	public static final String TAG = "Statistics";

	public static void uploadCashOutShow(Context context) {
		upload(context, "cash_out_show");
	}

	public static void uploadCashOutClick(Context context) {
		upload(context, "cash_out_click");
	}

	public static void uploadAdLoad(Context context, int adId) {
		upload(context, "ad_load", adId);
	}

	public static void uploadAdRequestSuccess(Context context, String name, int adId, boolean success) {
		upload(context, "ad_request_success", adId, name, success);
	}

	/**
	 * Each value is appended through StringBuilder, so null prints as "null". For example,
	 * uploadAdRequestSuccess(ctx, name, 8230, false) sends "ad_request_success:8230:" + name +
	 * ":false", with the id first and the name second.
	 */
	public static void upload(Context context, String event, Object... values) {
		StringBuilder builder = new StringBuilder(event);
		for (Object value : values) {
			builder.append(':').append(value);
		}
		final StatisticAction action = new StatisticAction(builder.toString());
		// Every event gets its own thread, with no pool or queue, so events sent close together
		// can reach the server in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					action.call();
				} catch (Exception e) {
					LogUtils.e(TAG, "upload: ", e);
				}
			}
		}, TAG).start();
	}

	/**
	 * Reuses AbsCurrencyAction's request handling with Object as the result type; upload discards
	 * the result of call().
	 */
	private static class StatisticAction extends AbsCurrencyAction<Object> {
		private final String mEvent;

		StatisticAction(String event) {
			super(TAG, Object.class, "/api/v1/statistic");
			mEvent = event;
		}

		@Override
		protected void prepareRequest(Request.Builder requestBuilder) throws Exception {
			JsonObject body = new JsonObject();
			body.addProperty("event", mEvent);
			// The body is {"event": "<name>:<values>"}, sent by POST as JSON.
			requestBuilder.post(RequestBody.create(MediaTypes.JSON, body.toString()));
		}
	}
}

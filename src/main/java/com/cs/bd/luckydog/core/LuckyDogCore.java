package com.cs.bd.luckydog.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.gson.Gson;

/**
 * The SDK's entry: a host app calls setup once with its params. The params are kept, so a screen
 * started in a new process can set the SDK up again through tryAutoSetup.
 */
public class LuckyDogCore {
	public static final String TAG = "LuckyDogCore";
	private static final String PREFS = "luckydog_core";
	private static final String KEY_PARAMS = "params";

	private static volatile LuckyDogCore sInstance;

	public static LuckyDogCore getInstance() {
		if (sInstance == null) {
			synchronized (LuckyDogCore.class) {
				if (sInstance == null) {
					sInstance = new LuckyDogCore();
				}
			}
		}
		return sInstance;
	}

	private Application mApp;
	private Params mParams;

	private LuckyDogCore() {
	}

	public synchronized void setup(Application app, Params params) {
		mApp = app;
		mParams = params;
		app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY_PARAMS, new Gson().toJson(params)).apply();
	}

	public boolean isReady() {
		return mParams != null;
	}

	/**
	 * Sets up again from the params that the last setup kept; false when none were kept.
	 */
	public synchronized boolean tryAutoSetup(Application app, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String json = prefs.getString(KEY_PARAMS, null);
		if (json == null) {
			return false;
		}
		// The kept params are taken as they are; setup would only write them back.
		mApp = app;
		mParams = new Gson().fromJson(json, Params.class);
		return true;
	}

	public Application getApp() {
		return mApp;
	}

	public Context getHostContext() {
		return mApp;
	}

	public Params getParams() {
		return mParams;
	}

	public static class Params {
		private String mApiKeyForUpload;
		private String mApiSecretForUpload;
		private boolean mTestServer;
		private String mServerAddress;

		public Params setUploadKey(String apiKey, String apiSecret) {
			mApiKeyForUpload = apiKey;
			mApiSecretForUpload = apiSecret;
			return this;
		}

		public Params setTestServer(boolean testServer) {
			mTestServer = testServer;
			return this;
		}

		/**
		 * When set, this address takes the place of every action's base URL, the upload's too.
		 */
		public Params setServerAddress(String serverAddress) {
			mServerAddress = serverAddress;
			return this;
		}

		public String getApiKeyForUpload() {
			return mApiKeyForUpload;
		}

		public String getApiSecretForUpload() {
			return mApiSecretForUpload;
		}

		public boolean isTestServer() {
			return mTestServer;
		}

		@Nullable
		public String getServerAddress() {
			return mServerAddress;
		}
	}
}

/*
 * Base class for upload requests, with the element type T chosen by subclasses. It picks a
 * production or test base URL from the core params and sends every request through one shared
 * OkHttp client built with a FileCryptoInterceptor. Each URL gets the upload api_key, and each
 * request is sent as a form. Responses are returned raw when T is String, and otherwise must parse
 * as JSON before the superclass maps them to T.
 */
package com.cs.bd.luckydog.core.http.api;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.SimpleAction;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DomainHelper;
import flow.frame.util.JSON;

import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FileUploadAction<T> extends SimpleAction<T> {
	public static final String TAG = "FileUploadAction";

	/**
	 * Built lazily once by getCryptoClient and shared by every instance; volatile makes the
	 * double-checked read see a fully built client.
	 */
	private static volatile OkHttpClient cryptoClient;

	static String BASE_URL;

	static {
		String ver = Boolean.TRUE.toString();
		if ("".equals(ver)) {
			Uri cfg = DomainHelper.getInstance(LuckyDogCore.getInstance().getHostContext()).getCustomDomain();
			LogUtils.d(TAG, "static initializer: host=" + cfg.getHost());
			String host = cfg.getHost();
			if (TextUtils.isEmpty(host)) {
				throw new IllegalStateException("Unable to retrieve domain from cfg_commerce_custom_domain");
			}
			BASE_URL = "http://uploader." + host;
			if (!BASE_URL.endsWith("/")) {
				BASE_URL = BASE_URL + "/";
			}
		} else {
			// After decoding, any newline is stripped so the stored URL has no trailing line
			// break.
			int flags = Base64.NO_WRAP;
			BASE_URL = new String(Base64.decode("aHR0cHM6Ly91cGxvYWRlci5iZC1sdWNreWRvZy5jb20K", flags)).replace("\n", "");
		}
	}

	static final String TEST_BASE_URL;

	static {
		int flags = Base64.NO_WRAP;
		// Decoded the same way as the production URL, with newlines removed; getBaseUrl picks
		// between the two.
		TEST_BASE_URL = new String(Base64.decode("aHR0cHM6Ly91cGxvYWRlci5nb2ZvcmFuZHJvaWQuY29tCg==", flags)).replace("\n", "");
	}

	protected final Context mContext;

	public FileUploadAction(String tag, Type type, String path) {
		super(tag, type, path);
		mContext = LuckyDogCore.getInstance().getHostContext();
	}

	/**
	 * Double-checked locking: the unlocked null check skips the lock once the client exists, and
	 * the second check inside the lock stops two threads from both building it.
	 */
	public static OkHttpClient getCryptoClient() {
		if (cryptoClient == null) {
			synchronized (LuckyDogAction.class) {
				if (cryptoClient == null) {
					cryptoClient = newClient(new FileCryptoInterceptor()).build();
				}
			}
		}
		return cryptoClient;
	}

	@Override
	protected OkHttpClient getClient() {
		return getCryptoClient();
	}

	@Override
	protected String getBaseUrl() {
		// The choice is made on every call, so a change to isTestServer affects later requests
		// without rebuilding the action.
		return !LuckyDogCore.getInstance().getParams().isTestServer() ? BASE_URL : TEST_BASE_URL;
	}

	@Override
	protected void prepareUrl(HttpUrl.Builder httpBuilder) {
		super.prepareUrl(httpBuilder);
		// Runs after the superclass has prepared the URL, so the api_key is added on top of any
		// parameters it set.
		httpBuilder.addQueryParameter("api_key", LuckyDogCore.getInstance().getParams().getApiKeyForUpload());
	}

	@Override
	protected void prepareRequest(Request.Builder requestBuilder) throws Exception {
		super.prepareRequest(requestBuilder);
		requestBuilder.addHeader("Content-Type", MediaTypes.FORM.toString());
	}

	@Override
	protected T parse(@NonNull String json) throws Exception {
		// When T is String, the body is returned untouched, with no JSON check.
		if (mType == String.class) {
			return (T) json;
		}
		Object result = JSON.parse(json);
		// A body that JSON.parse cannot turn into an object ends here with an ApiException that
		// quotes the raw text, before the superclass tries to map it.
		if (result == null) {
			throw new ApiException("Unable to parse json data from: " + json);
		}
		return super.parse(json);
	}
}

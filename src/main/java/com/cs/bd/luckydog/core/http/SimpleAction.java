/*
 * Base of the SDK's HTTP actions, each a Callable that builds and runs one request synchronously
 * on a shared OkHttp client. call picks the base URL and appends the action's path. Subclasses add
 * query parameters through prepareUrl and a method, body or headers through prepareRequest. call
 * then executes the request and turns the body into T through parse, which subclasses may
 * override. A non-2xx status throws an IOException carrying the code and body.
 */
package com.cs.bd.luckydog.core.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.JSON;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request to a server, run synchronously by call() on the caller's thread.
 */
public abstract class SimpleAction<T> implements Callable<T> {
	private static final OkHttpClient CLIENT = new OkHttpClient();

	protected final String mTag;
	protected final Type mType;
	private final String mPath;

	public SimpleAction(String tag, Type type, String path) {
		mTag = tag;
		mType = type;
		mPath = path;
	}

	public static OkHttpClient.Builder newClient(Interceptor interceptor) {
		return new OkHttpClient.Builder().addInterceptor(interceptor);
	}

	protected OkHttpClient getClient() {
		return CLIENT;
	}

	protected abstract String getBaseUrl();

	protected void prepareUrl(HttpUrl.Builder httpBuilder) {
	}

	protected void prepareRequest(Request.Builder requestBuilder) throws Exception {
	}

	protected T parse(@NonNull String json) throws Exception {
		return (T) JSON.from(json, mType);
	}

	@Override
	public T call() throws Exception {
		// The server address of the params, when set, takes the place of the base URL.
		String base = LuckyDogCore.getInstance().getParams().getServerAddress();
		if (TextUtils.isEmpty(base)) {
			base = getBaseUrl();
		}
		HttpUrl.Builder httpBuilder = HttpUrl.get(base.replaceAll("/+$", "") + mPath).newBuilder();
		prepareUrl(httpBuilder);
		Request.Builder requestBuilder = new Request.Builder().url(httpBuilder.build());
		prepareRequest(requestBuilder);
		Request request = requestBuilder.build();
		LogUtils.d(mTag, "call: ", request.method(), " ", request.url());
		// try-with-resources closes the response on every path, including the throw for a failed
		// status.
		try (Response response = getClient().newCall(request).execute()) {
			String body = response.body().string();
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + ": " + body);
			}
			return parse(body);
		}
	}
}

package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

import flow.frame.util.JSON;

import java.lang.reflect.Type;

/**
 * Answers come as {"code":0,"msg":"","data":...}: a non-zero code throws ApiException, else the
 * data is parsed by parseData.
 */
public abstract class AbsCurrencyAction<T> extends LuckyDogAction<T> {

	public AbsCurrencyAction(String tag, Type type, String path) {
		super(tag, type, path);
	}

	@Override
	protected T parse(@NonNull String json) throws Exception {
		JsonObject answer = (JsonObject) JSON.from(json, JsonObject.class);
		int code = answer.get("code").getAsInt();
		if (code != 0) {
			throw new ApiException(answer.get("msg").getAsString(), code);
		}
		return (T) parseData(String.valueOf(answer.get("data")));
	}

	/**
	 * Returns Object so that subclasses can narrow it and still cast the parsed mType.
	 */
	protected Object parseData(String json) throws Exception {
		return JSON.from(json, mType);
	}
}

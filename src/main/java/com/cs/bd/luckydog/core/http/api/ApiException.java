package com.cs.bd.luckydog.core.http.api;

/**
 * An error answered by the server, or an answer that can't be used; mErr is its code.
 */
public class ApiException extends Exception {
	public final int mErr;

	public ApiException(String msg) {
		this(msg, -1);
	}

	public ApiException(String msg, int err) {
		super(msg);
		mErr = err;
	}
}

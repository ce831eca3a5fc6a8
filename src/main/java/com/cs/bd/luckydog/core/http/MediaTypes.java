/*
 * Shared OkHttp media types: a multipart form type for uploads and UTF-8 JSON for request bodies.
 */
package com.cs.bd.luckydog.core.http;

import okhttp3.MediaType;

public class MediaTypes {
	/**
	 * The upload's multipart form.
	 */
	public static final MediaType FORM = MediaType.parse("multipart/form-data");
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
}

/*
 * An OkHttp interceptor that reads the request's query and body into one buffer, signs it with the
 * upload secret from the SDK's params, and sends the request on with the signature header added.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.LuckyDogCore;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import okio.ByteString;

/**
 * Signs each upload: header X-Signature = hex HMAC-SHA256, keyed with the upload secret, over the
 * encoded query followed by the body.
 */
public class FileCryptoInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		String secret = LuckyDogCore.getInstance().getParams().getApiSecretForUpload();
		String query = request.url().encodedQuery();
		Buffer buffer = new Buffer().writeUtf8(query == null ? "" : query);
		// A request without a body is signed over its query alone, and a missing query counts as
		// an empty string.
		if (request.body() != null) {
			request.body().writeTo(buffer);
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
			String sign = ByteString.of(mac.doFinal(buffer.readByteArray())).hex();
			return chain.proceed(request.newBuilder().header("X-Signature", sign).build());
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}
}

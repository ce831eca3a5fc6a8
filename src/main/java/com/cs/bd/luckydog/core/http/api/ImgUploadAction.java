/*
 * Builds a POST whose single form part, named file, holds the whole image read through the content
 * resolver and carries the URI's last path segment as its file name.
 */
package com.cs.bd.luckydog.core.http.api;

import android.net.Uri;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.UploadResp;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * Uploads a picked image (content:// or file://) as a multipart form; answers its URL.
 */
public class ImgUploadAction extends FileUploadAction<UploadResp> {
	public static final String TAG = "ImgUploadAction";

	private final Uri mFile;

	public ImgUploadAction(Uri file) {
		super(TAG, UploadResp.class, "/upload");
		mFile = file;
	}

	@Override
	protected void prepareRequest(Request.Builder requestBuilder) throws Exception {
		super.prepareRequest(requestBuilder);
		byte[] bytes;
		// The stream is read fully into memory and closed before the body is made, so the body
		// holds bytes rather than an open stream and can be written more than once.
		try (BufferedSource source = Okio.buffer(Okio.source(mContext.getContentResolver().openInputStream(mFile)))) {
			bytes = source.readByteArray();
		}
		RequestBody file = RequestBody.create(MediaType.parse("image/*"), bytes);
		requestBuilder.post(new MultipartBody.Builder().setType(MediaTypes.FORM)
				.addFormDataPart("file", mFile.getLastPathSegment(), file).build());
	}
}

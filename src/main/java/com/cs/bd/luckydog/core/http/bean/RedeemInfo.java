/*
 * Immutable carrier that takes the redeem dialog's input to the code that builds the request. Each
 * field is set once in the constructor and only read afterwards.
 */
package com.cs.bd.luckydog.core.http.bean;

import android.net.Uri;

import java.util.List;

/**
 * What the user fills in the redeem dialog, and the image files picked there.
 */
public class RedeemInfo {
	private final String mUserInfo;
	private final String mPayAccount;
	private final String mPayAccountType;
	/**
	 * The list is stored exactly as passed, without a copy, so later changes to the caller's list
	 * show through getFileList.
	 */
	private final List<Uri> mFileList;

	public RedeemInfo(String userInfo, String payAccount, String payAccountType, List<Uri> fileList) {
		mUserInfo = userInfo;
		mPayAccount = payAccount;
		mPayAccountType = payAccountType;
		mFileList = fileList;
	}

	public String getUserInfo() {
		return mUserInfo;
	}

	public String getPayAccount() {
		return mPayAccount;
	}

	public String getPayAccountType() {
		return mPayAccountType;
	}

	public List<Uri> getFileList() {
		return mFileList;
	}
}

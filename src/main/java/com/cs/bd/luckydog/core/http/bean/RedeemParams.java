/*
 * Fluent builder for the redeem request body that Gson writes under the serialized names. Each
 * setter stores one field and returns the same object, so calls chain in any order. A field that
 * is never set keeps its Java default: goods id and cost type stay 0 and the strings and list stay
 * null. Gson by default leaves null fields out of the JSON.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of a redeem request.
 */
public class RedeemParams {
	@SerializedName("user_info")
	private String mUserInfo;
	@SerializedName("goods_id")
	private int mGoodsId;
	@SerializedName("remark")
	private String mRemark;
	@SerializedName("cost_type")
	private int mCostType;
	@SerializedName("pay_account")
	private String mPayAccount;
	@SerializedName("pay_account_type")
	private String mPayAccountType;
	@SerializedName("redeem_image")
	private List<String> mRedeemImage;

	public RedeemParams setUserInfo(String userInfo) {
		mUserInfo = userInfo;
		return this;
	}

	public RedeemParams setGoodsId(int goodsId) {
		mGoodsId = goodsId;
		return this;
	}

	public RedeemParams setRemark(String remark) {
		mRemark = remark;
		return this;
	}

	public RedeemParams setCostType(int costType) {
		mCostType = costType;
		return this;
	}

	public RedeemParams setPayAccount(String payAccount) {
		mPayAccount = payAccount;
		return this;
	}

	public RedeemParams setPayAccountType(String payAccountType) {
		mPayAccountType = payAccountType;
		return this;
	}

	/**
	 * The list is kept as passed, without a copy.
	 */
	public RedeemParams setRedeemImage(List<String> redeemImage) {
		mRedeemImage = redeemImage;
		return this;
	}
}

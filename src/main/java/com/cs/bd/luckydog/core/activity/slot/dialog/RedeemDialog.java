/*
 * Collects what a redeem needs: typed user info, a pay account and one picked image. Tapping the
 * image label starts a content picker from the owning activity, so that activity must forward its
 * onActivityResult here for the pick to be kept. Submit trims both texts. Only when both are
 * non-empty and an image is held does it pass a new RedeemInfo, carrying the pay account type
 * given at construction, to the registered callback; otherwise it shows an incomplete toast.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.RedeemInfo;

import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the user's info, the pay account and an image, then hands them on as a RedeemInfo.
 */
public class RedeemDialog extends Dialog implements View.OnClickListener {
    public static final String TAG = "RedeemDialog";
    /**
     * Request code of the image pick; onActivityResult ignores results with any other code.
     */
    private static final int REQUEST_IMAGE = 0x1d0;

    private final Activity mActivity;
    private final String mPayAccountType;
    private final List<Uri> mFiles = new ArrayList<>();
    private final EditText mUserInfo;
    private final EditText mPayAccount;
    private final TextView mImage;
    private Callback<RedeemInfo> mCallback;

    public RedeemDialog(Activity activity, String payAccountType) {
        super(activity);
        mActivity = activity;
        mPayAccountType = payAccountType;
        setContentView(R.layout.dialog_redeem);
        mUserInfo = findViewById(R.id.et_user_info);
        mPayAccount = findViewById(R.id.et_pay_account);
        mImage = findViewById(R.id.tv_image);
        mImage.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    public void onRedeemCallBack(Callback<RedeemInfo> callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Only the image label and the submit button get this listener, so any other view reaching
        // here is the submit button.
        if (v == mImage) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            mActivity.startActivityForResult(intent, REQUEST_IMAGE);
            return;
        }
        String userInfo = mUserInfo.getText().toString().trim();
        String payAccount = mPayAccount.getText().toString().trim();
        if (TextUtils.isEmpty(userInfo) || TextUtils.isEmpty(payAccount) || mFiles.isEmpty()) {
            ToastUtil.show(getContext(), R.string.luckydog_redeem_incomplete);
        } else if (mCallback != null) {
            // The file list is copied, so a later pick does not change a RedeemInfo already handed
            // on. The dialog stays open here.
            mCallback.onCall(new RedeemInfo(userInfo, payAccount, mPayAccountType, new ArrayList<>(mFiles)));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or an answer without a URI leaves the current image as it is.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // One image is sent; a new pick replaces the last.
            mFiles.clear();
            mFiles.add(data.getData());
            mImage.setText(data.getData().getLastPathSegment());
        }
    }
}

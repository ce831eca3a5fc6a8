/*
 * A dialog built from dialog_inform whose OK button only dismisses it. Every dismissal, by the
 * button or otherwise, fires the callback set through onExit.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.cs.bd.luckydog.core.R;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

/**
 * Tells the user the redeem was sent; onExit runs when it closes.
 */
public class InformDialog extends Dialog {
    public static final String TAG = "InformDialog";

    private Callback<Void> mExit;

    public InformDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_inform);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The field is read at dismissal, so onExit may be called any time before the
                // dialog closes.
                SimpleCallback.call(mExit, null);
            }
        });
    }

    public void onExit(Callback<Void> callback) {
        mExit = callback;
    }
}

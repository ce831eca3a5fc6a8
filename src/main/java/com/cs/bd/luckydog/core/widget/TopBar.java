package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cs.bd.luckydog.core.R;

/**
 * A bar with a return button; children from the layout (e.g. a title) follow it.
 */
public class TopBar extends LinearLayout {
	private final View mReturnBtn;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_top_bar, this);
		mReturnBtn = findViewById(R.id.btn_return);
	}

	public void setReturnBtnClickListener(View.OnClickListener listener) {
		mReturnBtn.setOnClickListener(listener);
	}
}

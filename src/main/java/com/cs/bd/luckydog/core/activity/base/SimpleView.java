package com.cs.bd.luckydog.core.activity.base;

import android.app.Activity;
import android.view.View;

import flow.frame.activity.Fun;

/**
 * A fun that shows its views in the host activity.
 */
public class SimpleView extends Fun {

	public void setContentView(int layoutId) {
		getHost().setContentView(layoutId);
	}

	public View findViewById(int id) {
		return getHost().findViewById(id);
	}

	public Activity getActivity() {
		return getHost();
	}
}

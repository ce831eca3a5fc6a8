/*
 * Detects activities whose theme makes them translucent or floating, and clears a fixed screen
 * orientation by writing the activity's private ActivityInfo through reflection.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import com.cs.bd.luckydog.core.util.LogUtils;

import java.lang.reflect.Field;

/**
 * Android 8.0 throws when a translucent or floating activity asks for a fixed orientation.
 */
public class OrientationHelper {
	public static final String TAG = "OrientationHelper";

	public static boolean isTranslucentOrFloating(Activity activity) {
		// Ascending attribute ids, as the theme lookup needs.
		TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating,
				android.R.attr.windowIsTranslucent, android.R.attr.windowSwipeToDismiss});
		// Swipe-to-dismiss counts only when windowIsTranslucent is absent from the theme, so an
		// explicit false there wins.
		boolean result = ta.getBoolean(0, false) || ta.getBoolean(1, false)
				|| !ta.hasValue(1) && ta.getBoolean(2, false);
		ta.recycle();
		return result;
	}

	public static void fixOrientation(Activity activity) {
		try {
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		} catch (Throwable e) {
			LogUtils.e(TAG, "fixOrientation: ", e);
		}
	}
}

package com.cs.bd.luckydog.core.helper;

import android.app.Activity;
import android.content.Context;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.util.ActivityListenerImpl;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches the app's activities. A resume or a pause reaches onLifeCycle, which subclasses
 * override; hasAnyResumed() tells whether an activity is in front.
 */
public class ActivityLifeReceiver {
	public static final int RESUME = 1;
	public static final int PAUSE = 2;

	private final Set<Activity> mResumed = new HashSet<>();
	private Activity mLast;

	public void register(Context context) {
		LuckyDogCore.getInstance().getApp().registerActivityLifecycleCallbacks(new ActivityListenerImpl() {
			@Override
			public void onActivityResumed(Activity activity) {
				boolean criticalChanged = mResumed.isEmpty();
				mResumed.add(activity);
				dispatch(RESUME, activity, criticalChanged);
			}

			@Override
			public void onActivityPaused(Activity activity) {
				mResumed.remove(activity);
				dispatch(PAUSE, activity, mResumed.isEmpty());
			}
		});
	}

	private void dispatch(int lifeCycle, Activity activity, boolean criticalChanged) {
		boolean mainChanged = activity != mLast;
		mLast = activity;
		onLifeCycle(lifeCycle, activity.getPackageName(), criticalChanged, mainChanged);
	}

	/**
	 * @param lifeCycle       {@link #RESUME} or {@link #PAUSE}
	 * @param criticalChanged true when this event changed hasAnyResumed()
	 * @param mainChanged     true when the activity is not the one of the last event
	 */
	public void onLifeCycle(int lifeCycle, String pkg, boolean criticalChanged, boolean mainChanged) {
	}

	public boolean hasAnyResumed() {
		return !mResumed.isEmpty();
	}
}

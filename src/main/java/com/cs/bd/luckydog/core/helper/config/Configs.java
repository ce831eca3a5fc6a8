package com.cs.bd.luckydog.core.helper.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.cs.bd.luckydog.core.R;

/**
 * The SDK's configs, kept in its preferences. The AB properties fall back to the values shipped in
 * res/values/luckydog_config.xml while the preferences hold none.
 */
public class Configs {
	public static final String TAG = "Configs";
	static final String PREFS = "luckydog_configs";
	static final String KEY_AD_OPPORTUNITY = "ab_ad_opportunity";
	static final String KEY_REWARD_AD_PRIORITY_SHOW = "ab_reward_ad_priority_show";
	static final String KEY_EVENT_RECORD = "earn_event_record_";
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private static volatile Configs sInstance;

	public static Configs getInstance(Context context) {
		if (sInstance == null) {
			synchronized (Configs.class) {
				if (sInstance == null) {
					sInstance = new Configs(context.getApplicationContext());
				}
			}
		}
		return sInstance;
	}

	private final Context mContext;
	private final SharedPreferences mPrefs;

	private Configs(Context context) {
		mContext = context;
		mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public AbConfig getAbConfig() {
		return new AbConfig();
	}

	public EarnConfig getEarnConfig() {
		return new EarnConfig();
	}

	public class AbConfig {
		public Properties getProperties() {
			return new Properties();
		}
	}

	public class Properties {
		/**
		 * The spin count from which the slot asks for an ad.
		 */
		public int getAdOpportunity() {
			return mPrefs.getInt(KEY_AD_OPPORTUNITY, mContext.getResources().getInteger(R.integer.luckydog_ab_ad_opportunity));
		}

		/**
		 * True when a ready reward ad is shown before an interstitial.
		 */
		public boolean isRewardAdPriorityShow() {
			return mPrefs.getBoolean(KEY_REWARD_AD_PRIORITY_SHOW,
					mContext.getResources().getBoolean(R.bool.luckydog_ab_reward_ad_priority_show));
		}
	}

	public class EarnConfig {
		/**
		 * The record of an event on the day of the timestamp: the day first, the Integer count
		 * second; null when there is none.
		 */
		@Nullable
		public Pair<Long, Integer> getEventRecord(long timestamp, int eventId) {
			long day = timestamp / DAY;
			String key = KEY_EVENT_RECORD + eventId + "_" + day;
			return mPrefs.contains(key) ? new Pair<>(day, mPrefs.getInt(key, 0)) : null;
		}
	}
}

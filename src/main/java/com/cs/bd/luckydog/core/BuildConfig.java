package com.cs.bd.luckydog.core;

public final class BuildConfig {
	/**
	 * A number of 0 or more forces the slot's ad opportunity; the release value lets the AB config
	 * decide.
	 */
	public static final String FORCE_AD_OPPORTUNITY = "-1";
}

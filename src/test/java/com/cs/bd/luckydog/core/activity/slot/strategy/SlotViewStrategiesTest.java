/*
 * Tests how SlotViewStrategies maps a style number to a strategy and how strategies decide whether
 * to show an ad. The first decision uses the AB ad opportunity in the luckydog_configs
 * preferences. The second uses an earn-event record whose key combines an event id with a day
 * index taken from an ITimestampHolder. The tests write those preferences directly to steer each
 * decision.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cs.bd.luckydog.core.TestHost;
import com.cs.bd.luckydog.core.http.bean.ITimestampHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlotViewStrategiesTest {
	/**
	 * One day in milliseconds, 86,400,000.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private Context mContext;

	@Before
	public void setUp() throws Exception {
		// Clears the singletons so that no config instance from an earlier test is reused.
		TestHost.reset();
		mContext = RuntimeEnvironment.getApplication();
	}

	@Test
	public void choosesTheStrategyOfTheStyle() {
		// Style 5 maps to REWARD_ONCE and style 2 to a factory of RewardFirstSlotStrategy. Styles
		// 6 and -1 both get DISABLE, whose factory returns null.
		assertEquals(SlotViewStrategies.REWARD_ONCE, SlotViewStrategies.getSlotStrategy(5));
		assertTrue(SlotViewStrategies.getSlotStrategy(2).newInstance() instanceof RewardFirstSlotStrategy);
		assertEquals(SlotViewStrategies.DISABLE, SlotViewStrategies.getSlotStrategy(6));
		assertEquals(SlotViewStrategies.DISABLE, SlotViewStrategies.getSlotStrategy(-1));
		assertNull(SlotViewStrategies.DISABLE.newInstance());
	}

	@Test
	public void decidesFromTheAbAdOpportunity() {
		// The shipped AB opportunity is 3.
		assertFalse(SlotViewStrategies.DEFAULT.needShowAd(mContext, 2));
		assertTrue(SlotViewStrategies.DEFAULT.needShowAd(mContext, 3));
		// REWARD_ONCE needs one more than the opportunity: 3 is not enough, but 4 is.
		assertFalse(SlotViewStrategies.REWARD_ONCE.needShowAd(mContext, 3));
		assertTrue(SlotViewStrategies.REWARD_ONCE.needShowAd(mContext, 4));
		// Overriding the stored opportunity with 1 makes SPIN show an ad at count 1.
		mContext.getSharedPreferences("luckydog_configs", Context.MODE_PRIVATE).edit()
				.putInt("ab_ad_opportunity", 1).commit();
		assertTrue(SlotViewStrategies.SPIN.needShowAd(mContext, 1));
	}

	@Test
	public void decidesFromTheEventRecordOfTheHoldersDay() {
		ITimestampHolder holder = new ITimestampHolder() {
			@Override
			public long mapNowTimestamp() {
				// Day 10 plus 5 ms, so the record keys below use the day index 10.
				return 10 * DAY + 5;
			}
		};
		// With no record for event 7 on day 10, no ad is needed.
		assertFalse(SlotViewStrategies.DEFAULT.needShowAd(mContext, holder, 7));
		// Only the key for event 7 on day 10 is relevant; the entry for event 8 checks that other
		// events are ignored.
		mContext.getSharedPreferences("luckydog_configs", Context.MODE_PRIVATE).edit()
				.putInt("earn_event_record_7_10", 3).putInt("earn_event_record_8_10", 9).commit();
		assertTrue(SlotViewStrategies.DEFAULT.needShowAd(mContext, holder, 7));
		// REWARD_ONCE is not satisfied by the record of 3 that DEFAULT accepts.
		assertFalse(SlotViewStrategies.REWARD_ONCE.needShowAd(mContext, holder, 7));
	}
}

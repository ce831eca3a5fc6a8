/*
 * Robolectric tests for ProxyActivity. Each starts CashOutActivity through its static starter,
 * captures the intent the application would launch, and builds ProxyActivity from that intent to
 * check which proxy screen it hosts. A usable intent with a ready SDK gives a CashOutActivity
 * proxy whose balance text loads from the test server. A bad or abstract class, a missing extra, a
 * saved-state bundle, or an SDK that cannot set itself up falls back to IdleActivityProxy.
 */
package com.cs.bd.luckydog.core.activity.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.TestHost;
import com.cs.bd.luckydog.core.activity.cashout.CashOutActivity;

import flow.frame.activity.FunProxy;
import flow.frame.activity.IdleActivityProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {
	private final Application mApp = RuntimeEnvironment.getApplication();

	/**
	 * setup() runs create, start and resume, so the proxy has gone through its lifecycle before
	 * the checks run.
	 */
	private ProxyActivity open(Intent intent) {
		return Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();
	}

	/**
	 * Returns the intent CashOutActivity asked for, without launching it; Robolectric records
	 * started activities instead of running them.
	 */
	private Intent started() {
		CashOutActivity.startActivity(mApp);
		return shadowOf(mApp).getNextStartedActivity();
	}

	/** The screen is made, its funs get the lifecycle and reach each other: the balance shows. */
	private void assertCashOut(final ProxyActivity activity) throws Exception {
		assertTrue(activity.getProxy() instanceof CashOutActivity);
		// The text appears only after the balance request returns from the server started with
		// cash 5.
		TestHost.waitFor(() -> "USD 5".equals(((TextView) activity.findViewById(R.id.tv_progress)).getText().toString()));
	}

	@Test
	public void opening() throws Exception {
		TestHost.start(TestHost.data("5", 1));
		Intent intent = started();
		// The starter targets ProxyActivity, which hosts CashOutActivity as its proxy, not
		// CashOutActivity itself.
		assertEquals(ProxyActivity.class.getName(), intent.getComponent().getClassName());
		assertCashOut(open(intent));

		// The class name alone is enough.
		intent.removeExtra("luckydog_sdk_activity_proxy_class");
		// A fresh ProxyActivity is built from the changed intent, so the screen must be resolved
		// again from what is left.
		assertCashOut(open(intent));
	}

	@Test
	public void idle() throws Exception {
		TestHost.reset();
		// With the singletons cleared and the stored setup wiped, the SDK cannot set itself up, so
		// even a valid intent yields the idle proxy.
		mApp.getSharedPreferences("luckydog_core", Context.MODE_PRIVATE).edit().clear().commit();
		assertTrue(open(started()).getProxy() instanceof IdleActivityProxy);

		TestHost.start(TestHost.data("5", 1));
		// A bare intent with no proxy extras gives the idle proxy even when the SDK is ready.
		assertTrue(open(new Intent(mApp, ProxyActivity.class)).getProxy() instanceof IdleActivityProxy);
		// FunProxy cannot be instantiated, so ProxyActivity must fall back instead of crashing.
		Intent intent = ProxyActivity.newProxyIntent(mApp, FunProxy.class); // abstract
		assertTrue(open(intent).getProxy() instanceof IdleActivityProxy);
		intent.removeExtra("luckydog_sdk_activity_proxy_class");
		// A class path that names no loadable class also falls back.
		intent.putExtra("luckydog_sdk_activity_proxy_class_path", "no.such.Screen");
		assertTrue(open(intent).getProxy() instanceof IdleActivityProxy);
	}

	@Test
	public void restoreIsIdle() throws Exception {
		TestHost.start(TestHost.data("5", 1));
		// A non-null saved state, as on recreation, gives the idle proxy even with a valid intent.
		ProxyActivity activity = Robolectric.buildActivity(ProxyActivity.class, started()).create(new Bundle()).get();
		assertTrue(activity.getProxy() instanceof IdleActivityProxy);
	}

	@Test
	public void autoSetup() throws Exception {
		TestHost.start(TestHost.data("5", 1));
		TestHost.reset(); // a new process
		// Opening the screen must set the SDK up again from what the earlier setup stored; the
		// idle test clears that store to block exactly this.
		assertFalse(LuckyDogCore.getInstance().isReady());
		assertCashOut(open(started()));
		assertTrue(LuckyDogCore.getInstance().isReady());
	}

	@Test
	public void translucentOrFloating() {
		// Plain activities are given themes: an opaque theme is neither translucent nor floating,
		// while Theme_Translucent is.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		activity.setTheme(android.R.style.Theme_Material_Light);
		assertFalse(OrientationHelper.isTranslucentOrFloating(activity));
		activity = Robolectric.buildActivity(Activity.class).get();
		activity.setTheme(android.R.style.Theme_Translucent);
		assertTrue(OrientationHelper.isTranslucentOrFloating(activity));
	}
}

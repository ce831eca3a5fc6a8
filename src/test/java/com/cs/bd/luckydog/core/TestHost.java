package com.cs.bd.luckydog.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;

/**
 * The host's part in tests: a stand-in server on 127.0.0.1 and the SDK set up against it.
 */
public final class TestHost {
	public static final String KEY = "test key";
	public static final String SECRET = "test-secret";

	/** Starting data: one cash goods (id 1, price 10) and one token goods (id 2, price 20). */
	public static String data(String cash, int stock) {
		return "{\"currency\":\"USD\",\"cash\":\"" + cash + "\",\"recovery_time\":60000,"
				+ "\"upload_key\":\"" + KEY + "\",\"upload_secret\":\"" + SECRET + "\","
				+ "\"goods\":[{\"id\":1,\"price\":\"10\",\"stock\":" + stock + ",\"redeem_way\":1},"
				+ "{\"id\":2,\"price\":\"20\",\"stock\":5,\"redeem_way\":2}],"
				+ "\"events\":[{\"id\":1,\"name\":\"spin\"},{\"id\":2,\"name\":\"video\"}]}";
	}

	/** Clears the SDK's singletons, starts a server with the data and sets the SDK up against it. */
	public static ApiServer start(String data) throws Exception {
		reset();
		ApiServer server = new ApiServer(data);
		String address = server.start();
		LuckyDogCore.getInstance().setup(RuntimeEnvironment.getApplication(),
				new LuckyDogCore.Params().setUploadKey(KEY, SECRET).setServerAddress(address));
		return server;
	}

	/** Singletons outlive a test in Robolectric's class loader; each test starts without them. */
	public static void reset() throws Exception {
		for (String name : new String[]{"com.cs.bd.luckydog.core.LuckyDogCore#sInstance",
				"com.cs.bd.luckydog.core.helper.config.Configs#sInstance",
				"com.cs.bd.luckydog.core.ad.AdPool#mAdPool", "flow.frame.util.DomainHelper#sInstance"}) {
			String[] parts = name.split("#");
			Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Runs the main looper until the condition holds; background work posts its results there. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}

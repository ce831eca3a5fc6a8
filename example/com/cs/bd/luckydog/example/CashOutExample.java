/*
 * Drives the SDK's cash-out screen end to end under Robolectric against a local stub server. It
 * starts the server and sets the SDK up with the server's upload key and address, so every action
 * goes to that server. It then starts the cash-out screen and builds the activity from the intent
 * that was started. It polls until the content text fills in or ten seconds pass, prints the three
 * texts and stops the server.
 */
package com.cs.bd.luckydog.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.ProxyActivity;
import com.cs.bd.luckydog.core.activity.cashout.CashOutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;

/**
 * The host app's part: a server, the SDK's setup, the cash-out screen opened as a user opens it.
 * Run: mvn -B test -Dtest=CashOutExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class CashOutExample {

	@Test
	public void openCashOut() throws Exception {
		ApiServer server = ApiServer.fromFile("stubs/server-data.json");
		String address = server.start();
		Application app = RuntimeEnvironment.getApplication();
		LuckyDogCore.getInstance().setup(app, new LuckyDogCore.Params()
				.setUploadKey(server.uploadKey, server.uploadSecret)
				.setServerAddress(address));

		CashOutActivity.startActivity(app);
		// The started intent is read back from the shadow application and run as a ProxyActivity,
		// so the screen comes up from the same intent a user's tap would send.
		Intent started = shadowOf(app).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(ProxyActivity.class, started).setup().get();

		TextView balance = activity.findViewById(R.id.tv_progress);
		TextView button = activity.findViewById(R.id.iv_btn);
		TextView content = activity.findViewById(R.id.tv_content);
		// The screen loads in the background and shows the result on the main thread.
		long end = System.currentTimeMillis() + 10000;
		// Idling the main looper runs the results posted from the background, and the short sleep
		// gives the request time to finish. On timeout the texts are printed as they stand.
		while (content.getText().length() == 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("balance: " + balance.getText());
		System.out.println("button:  " + button.getText() + (button.isEnabled() ? " (enabled)" : " (disabled)"));
		System.out.println("content: " + content.getText());
		server.stop();
	}
}

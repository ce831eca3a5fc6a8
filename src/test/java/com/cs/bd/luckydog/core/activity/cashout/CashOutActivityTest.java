/*
 * Robolectric tests of the cash-out screen against the test server. They cover the balance and
 * goods text, the redeem flow with its dialog, image upload and notice, the countdown while goods
 * are out of stock, and the retry prompt when loading fails. Each test starts the SDK with
 * TestHost, edits the server's goods or recovery time, opens the screen through ProxyActivity, and
 * waits on the main looper for results. The screen shows the goods whose redeem way is 2, so tests
 * change that entry's stock and redeem way.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.TestHost;
import com.cs.bd.luckydog.core.activity.base.ProxyActivity;
import com.cs.bd.luckydog.core.activity.slot.dialog.InformDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.RedeemDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CashOutActivityTest {
	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * Set by open or directly by a test; goods() reads its live goods list, so edits reach the
	 * next request.
	 */
	private ApiServer mServer;
	/**
	 * The ProxyActivity hosting the screen; view lookups go through it.
	 */
	private Activity mActivity;

	/** The goods the screen shows: GoodsAction(1) picks the one with redeem way 2. */
	private ApiServer.Item goods() {
		// Searches the live list on each call, so any change to the server's goods is seen.
		for (ApiServer.Item item : mServer.goods) {
			if (item.redeemWay == 2) {
				return item;
			}
		}
		// Reached when no entry has redeem way 2, as after failureRetries sets it to 0.
		throw new AssertionError();
	}

	private void open(String cash, int stock) throws Exception {
		// The data gives the cash goods stock 1. Only the token goods' stock is then replaced,
		// before the screen loads.
		mServer = TestHost.start(TestHost.data(cash, 1));
		goods().stock = stock; // the other goods keep stock 1
		show();
	}

	private void show() {
		CashOutActivity.startActivity(mApp);
		Intent intent = shadowOf(mApp).getNextStartedActivity();
		mActivity = Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();
	}

	/** The retry prompt is up. */
	private boolean prompted() {
		// The latest alert may be an older one, so both its showing state and the load-fail
		// message are checked.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing()
				&& mApp.getString(R.string.luckydog_load_fail).equals(shadowOf(dialog).getMessage().toString());
	}

	private TextView text(int id) {
		return (TextView) mActivity.findViewById(id);
	}

	/**
	 * Polls through TestHost.waitFor, so a missing text fails after 10 s instead of hanging.
	 */
	private void waitText(final TextView view, final String text) throws Exception {
		TestHost.waitFor(() -> view.getText().toString().equals(text));
	}

	private String price() {
		// Uses the same format as the balance, for example "USD 20" for the token goods at price
		// 20.
		return "USD " + goods().price;
	}

	@Test
	public void balance() throws Exception {
		// A balance of 5 is below the price of 20, so the button stays disabled.
		open("5", 3);
		waitText(text(R.id.tv_progress), "USD 5");
		assertFalse(text(R.id.iv_btn).isEnabled());
		// The price inside the content text must carry the first ForegroundColorSpan, starting and
		// ending exactly at the price's position.
		Spanned content = (Spanned) text(R.id.tv_content).getText();
		int at = content.toString().indexOf(price());
		ForegroundColorSpan[] spans = content.getSpans(0, content.length(), ForegroundColorSpan.class);
		assertEquals(0xFFFF0000, spans[0].getForegroundColor());
		assertEquals(at, content.getSpanStart(spans[0]));
		assertEquals(at + price().length(), content.getSpanEnd(spans[0]));
		TestHost.waitFor(() -> mServer.statistics.contains("cash_out_show"));

		// The top bar's return button finishes the activity.
		mActivity.findViewById(R.id.btn_return).performClick();
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void redeem() throws Exception {
		// 25 covers the price of 20, so the button enables and shows the cash-out label.
		open("25", 3);
		TestHost.waitFor(() -> text(R.id.iv_btn).isEnabled());
		assertEquals(mApp.getString(R.string.luckydog_cash_out_btn), text(R.id.iv_btn).getText().toString());
		assertTrue(text(R.id.tv_content).getText().toString().startsWith(price()));
		text(R.id.iv_btn).performClick();
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedeemDialog);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		TestHost.waitFor(() -> mServer.statistics.contains("cash_out_click"));

		// Refused: empty fields, then no image.
		dialog.findViewById(R.id.btn_submit).performClick();
		assertEquals(mApp.getString(R.string.luckydog_redeem_incomplete), ShadowToast.getTextOfLatestToast());
		((TextView) dialog.findViewById(R.id.et_user_info)).setText("Ann");
		((TextView) dialog.findViewById(R.id.et_pay_account)).setText("ann@example.com");
		// Reset so that the count below holds only the toast from the second click.
		ShadowToast.reset();
		dialog.findViewById(R.id.btn_submit).performClick();
		// Exactly one toast, for the missing image; the dialog stays up and nothing has been
		// uploaded.
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowDialog.getLatestDialog() == dialog && mServer.uploads.isEmpty());

		pickImage(dialog);
		dialog.findViewById(R.id.btn_submit).performClick();

		// The notice dialog replaces the redeem dialog once the upload and the redeem have both
		// succeeded.
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InformDialog);
		assertFalse(dialog.isShowing());
		ApiServer.Redeem redeem = mServer.redeems.get(0);
		// The upload map's key is the stored file name, and the redeem's first image URL must end
		// with it.
		String name = mServer.uploads.keySet().iterator().next();
		assertArrayEquals(new byte[]{1, 2, 3}, mServer.uploads.get(name));
		assertTrue(redeem.redeemImage.get(0).endsWith("/files/" + name));
		assertEquals("Ann", redeem.userInfo);
		assertEquals("2", redeem.payAccountType);
		// Server state after one redeem: stock 3 becomes 2, and cash 25 minus price 20 leaves 5.
		assertEquals(2, goods().stock);
		assertEquals("5", mServer.cash.toPlainString());

		// Closing the notice reloads the balance.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The reload shows 5, below the price, so the button is disabled again.
		waitText(text(R.id.tv_progress), "USD 5");
		assertFalse(text(R.id.iv_btn).isEnabled());
	}

	/** The picked image comes back through the activity's result. */
	private void pickImage(Dialog dialog) throws Exception {
		// Clicking the image field starts a GET_CONTENT pick for a result.
		dialog.findViewById(R.id.tv_image).performClick();
		Intent pick = shadowOf(mActivity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A real temporary file with three bytes, so the upload body can be compared byte for
		// byte.
		File image = File.createTempFile("shot", ".png");
		Files.write(image.toPath(), new byte[]{1, 2, 3});
		// Delivering RESULT_OK with the file Uri sends the pick back to the dialog through the
		// activity's result.
		shadowOf(mActivity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
	}

	@Test
	public void redeemWithoutUploadSecretSendsNothing() throws Exception {
		open("25", 3);
		TestHost.waitFor(() -> text(R.id.iv_btn).isEnabled());
		text(R.id.iv_btn).performClick();
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedeemDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_user_info)).setText("Ann");
		((TextView) dialog.findViewById(R.id.et_pay_account)).setText("ann@example.com");
		pickImage(dialog);
		// Clearing the secret after the dialog is filled makes submit stop before any request.
		LuckyDogCore.getInstance().getParams().setUploadKey(TestHost.KEY, null);
		dialog.findViewById(R.id.btn_submit).performClick();
		// No request starts: no progress shows over the dialog.
		assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
	}

	@Test
	public void outOfStock() throws Exception {
		// With zero stock the button counts down from the data's recovery_time of 60000 ms, which
		// shows as 00:01:00.
		open("25", 0);
		final TextView btn = text(R.id.iv_btn);
		waitText(btn, "00:01:00");
		assertFalse(btn.isEnabled());
		assertEquals(mApp.getString(R.string.luckydog_gift_card_detail_unable), text(R.id.tv_content).getText().toString());
		// Idling the main looper for 30 s runs the delayed ticks, leaving half the minute.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("00:00:30", btn.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// At zero the button is enabled again with the cash-out label.
		assertTrue(btn.isEnabled());
		assertEquals(mApp.getString(R.string.luckydog_cash_out_btn), btn.getText().toString());

		// Once the server's recovery time has passed too, the goods are back: a click opens the redeem dialog.
		mServer.recoveryTime = 0;
		btn.performClick();
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedeemDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// Every goods gone: the server answers 10013, and the recovery time shows without a prompt.
		for (ApiServer.Item item : mServer.goods) {
			item.stock = 0;
		}
		// The server now returns 5000 ms, which drives a new countdown shown as 00:00:05.
		mServer.recoveryTime = 5000;
		btn.performClick();
		waitText(btn, "00:00:05");
		assertFalse(btn.isEnabled());
		// No dialog is left showing, so the out-of-stock answer raised no retry prompt.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void failureRetries() throws Exception {
		mServer = TestHost.start(TestHost.data("5", 3));
		// Keeps a reference to the entry so it can be restored later; goods() would throw once its
		// redeem way is no longer 2.
		ApiServer.Item goods = goods();
		goods.redeemWay = 0; // no goods to show: the load fails
		show();
		TestHost.waitFor(this::prompted);
		// No balance was ever set, so the progress text still reads "0.0".
		assertEquals("0.0", text(R.id.tv_progress).getText().toString());

		goods.redeemWay = 2;
		// The positive button retries the load, which now finds the goods again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitText(text(R.id.tv_progress), "USD 5");
	}
}

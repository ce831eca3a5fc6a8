/*
 * Runs the HTTP actions against a local ApiServer that TestHost starts under Robolectric, and
 * checks both what they parse and the server state they change. Each test starts its own server
 * from TestHost.data and changes its goods, events or stock between calls. The err helper turns an
 * expected ApiException into its code. The asserted codes show the server's answers: -10001 once
 * the goods or events asked for are removed, and 10013 once no goods are left in stock.
 */
package com.cs.bd.luckydog.core.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.support.v4.util.Pair;

import com.cs.bd.luckydog.core.TestHost;
import com.cs.bd.luckydog.core.http.api.ApiException;
import com.cs.bd.luckydog.core.http.api.EventsAction;
import com.cs.bd.luckydog.core.http.api.FileUploadAction;
import com.cs.bd.luckydog.core.http.api.GoodsAction;
import com.cs.bd.luckydog.core.http.api.GoodsAction.RedeemWay;
import com.cs.bd.luckydog.core.http.api.GoodsRecoveryAction;
import com.cs.bd.luckydog.core.http.api.ImgUploadAction;
import com.cs.bd.luckydog.core.http.api.RedeemActionV2;
import com.cs.bd.luckydog.core.http.api.UserStockAction;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.http.bean.UploadResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

	/** The code of the ApiException that the action throws. */
	private static int err(Callable<?> action) throws Exception {
		// Returns the mErr of the ApiException the call throws. Any other exception propagates,
		// and a normal return fails with AssertionError, so a call that wrongly succeeds can't
		// pass as some code.
		try {
			action.call();
		} catch (ApiException e) {
			return e.mErr;
		}
		throw new AssertionError("no ApiException");
	}

	@Test
	public void goodsByRedeemWay() throws Exception {
		ApiServer server = TestHost.start(TestHost.data("5.00", 3));
		assertEquals(2, new GoodsAction(RedeemWay.REDEEM_ALL).call().size());
		assertEquals(2, new GoodsAction(RedeemWay.REDEEM_TOKEN).call().get(0).getId());
		assertEquals(1, new GoodsAction(RedeemWay.REDEEM_CASH).call().get(0).getId());

		// remove takes an int index here, so this drops the second goods. After that the token way
		// has nothing left and fails with -10001, and clearing every goods makes REDEEM_ALL fail
		// the same way.
		server.goods.remove(1);
		assertEquals(-10001, err(new GoodsAction(RedeemWay.REDEEM_TOKEN)));
		server.goods.clear();
		assertEquals(-10001, err(new GoodsAction(RedeemWay.REDEEM_ALL)));
	}

	@Test
	public void events() throws Exception {
		ApiServer server = TestHost.start(TestHost.data("5.00", 3));
		assertFalse(new EventsAction().call().isEmpty());
		// An empty event list comes back as an error, not as an empty result.
		server.events.clear();
		assertEquals(-10001, err(new EventsAction()));
	}

	@Test
	public void userStockGivesCashAndTheGoodsOfGoodsAction() throws Exception {
		TestHost.start(TestHost.data("5.00", 3));
		Pair<UserInfoV2, List<Goods>> result = new UserStockAction(1).call();
		assertEquals("5.00", result.first.getCash());
		assertEquals("USD", result.first.getCurrency());
		assertEquals(1, result.second.size());
		// The goods half must match what GoodsAction answers for the same argument 1, compared by
		// the first goods' id.
		assertEquals(new GoodsAction(1).call().get(0).getId(), result.second.get(0).getId());
	}

	@Test
	public void redeemTakesStockAndCash() throws Exception {
		ApiServer server = TestHost.start(TestHost.data("25.00", 1));
		RedeemParams params = new RedeemParams().setUserInfo("Ann").setGoodsId(1).setRemark("cashout")
				.setCostType(1).setPayAccount("ann@example.com").setPayAccountType("paypal")
				.setRedeemImage(List.of("http://127.0.0.1/files/1-a.jpg"));
		// With TestHost.data("25.00", 1), one redeem takes the first goods' stock from 1 to 0 and
		// the cash from 25.00 to 15.00. The server records the request, whose fields are checked
		// below.
		new RedeemActionV2(params).call();
		ApiServer.Redeem redeem = server.redeems.get(0);
		assertEquals(1, redeem.goodsId);
		assertEquals("ann@example.com", redeem.payAccount);
		assertEquals(List.of("http://127.0.0.1/files/1-a.jpg"), redeem.redeemImage);
		assertEquals(0, server.goods.get(0).stock);
		assertEquals(new BigDecimal("15.00"), server.cash);

		// The goods' stock is gone: the redeem is refused, and the goods answer 10013 once the
		// token goods are gone too; the recovery then tells the ms left.
		assertEquals(10013, err(new RedeemActionV2(params)));
		// With the second goods at 0 too, no goods has stock, and only then does the goods request
		// answer 10013 instead of a list.
		server.goods.get(1).stock = 0;
		assertEquals(10013, err(new GoodsAction(RedeemWay.REDEEM_ALL)));
		long left = new GoodsRecoveryAction().call().getRecoveryTime();
		// The bound means the test relies on the server's recovery wait being no longer than 60000
		// ms.
		assertTrue(left > 0 && left <= 60000);
	}

	@Test
	public void uploadStoresTheFileThatItsUrlServes() throws Exception {
		ApiServer server = TestHost.start(TestHost.data("5.00", 3));
		File file = File.createTempFile("picked", ".jpg");
		// The temp file holds the bytes of "oops", not an image, and the server's uploads map must
		// hold exactly those bytes.
		Files.write(file.toPath(), "oops".getBytes());
		UploadResp resp = new ImgUploadAction(Uri.fromFile(file)).call();
		assertArrayEquals("oops".getBytes(), server.uploads.values().iterator().next());

		// The URL serves the file back; it's no JSON, so the upload's parse refuses it.
		String path = HttpUrl.get(resp.getUrl()).encodedPath();
		try {
			new FileUploadAction<UploadResp>("test", UploadResp.class, path).call();
			// fail throws AssertionError, which the catch below does not take, so a parse that
			// succeeds fails the test.
			fail();
		} catch (ApiException e) {
			// The message ends with the body fetched from the URL, so this confirms the URL
			// returned the uploaded bytes.
			assertTrue(e.getMessage().endsWith("oops"));
		}
	}
}

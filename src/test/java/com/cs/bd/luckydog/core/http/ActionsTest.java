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
import com.cs.bd.luckydog.core.statistic.Statistics;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

	/** The code of the ApiException that the action throws. */
	private static int err(Callable<?> action) throws Exception {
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

		server.goods.remove(1);
		assertEquals(-10001, err(new GoodsAction(RedeemWay.REDEEM_TOKEN)));
		server.goods.clear();
		assertEquals(-10001, err(new GoodsAction(RedeemWay.REDEEM_ALL)));
	}

	@Test
	public void events() throws Exception {
		ApiServer server = TestHost.start(TestHost.data("5.00", 3));
		assertFalse(new EventsAction().call().isEmpty());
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
		assertEquals(new GoodsAction(1).call().get(0).getId(), result.second.get(0).getId());
	}

	@Test
	public void redeemTakesStockAndCash() throws Exception {
		ApiServer server = TestHost.start(TestHost.data("25.00", 1));
		RedeemParams params = new RedeemParams().setUserInfo("Ann").setGoodsId(1).setRemark("cashout")
				.setCostType(1).setPayAccount("ann@example.com").setPayAccountType("paypal")
				.setRedeemImage(List.of("http://127.0.0.1/files/1-a.jpg"));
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
		server.goods.get(1).stock = 0;
		assertEquals(10013, err(new GoodsAction(RedeemWay.REDEEM_ALL)));
		assertEquals(60000, new GoodsRecoveryAction().call().getRecoveryTime());
	}

	@Test
	public void uploadStoresTheFileAndRefusesWrongKeyOrSignature() throws Exception {
		ApiServer server = TestHost.start(TestHost.data("5.00", 3));
		File file = File.createTempFile("picked", ".jpg");
		Files.write(file.toPath(), "not json".getBytes());
		UploadResp resp = new ImgUploadAction(Uri.fromFile(file)).call();
		assertArrayEquals("not json".getBytes(), server.uploads.values().iterator().next());

		// The URL serves the file back; it's no JSON, so the upload's parse refuses it.
		String path = HttpUrl.get(resp.getUrl()).encodedPath();
		try {
			new FileUploadAction<UploadResp>("test", UploadResp.class, path).call();
			fail();
		} catch (ApiException e) {
			assertTrue(e.getMessage().endsWith("not json"));
		}

		server.uploadSecret = "other-secret";
		assertRefused(file);
		server.uploadSecret = TestHost.SECRET;
		server.uploadKey = "other-key";
		assertRefused(file);
		assertEquals(1, server.uploads.size());
	}

	private static void assertRefused(File file) throws Exception {
		try {
			new ImgUploadAction(Uri.fromFile(file)).call();
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("HTTP 403"));
		}
	}

	@Test
	public void statisticsReachTheServer() throws Exception {
		final ApiServer server = TestHost.start(TestHost.data("5.00", 3));
		Statistics.uploadAdRequestSuccess(RuntimeEnvironment.getApplication(), "admob", 3, true);
		TestHost.waitFor(() -> server.statistics.contains("ad_request_success:3:admob:true"));
	}
}

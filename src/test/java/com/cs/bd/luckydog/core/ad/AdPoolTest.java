/*
 * Robolectric tests of AdPool and its requesters against the test server. They cover filling the
 * pool with one reward ad and one interstitial ad, choosing which loaded ad to show, expiring and
 * refilling, retrying on network and activity changes, falling through a failing ad option to the
 * next one, relaying ad events to listeners, and closing a Max ad that fails to display. The
 * network is switched through the shadow ConnectivityManager, optionally with a broadcast, and the
 * main looper is idled or advanced to run posted work and timed retries. Load and show events are
 * checked in the server's statistics, as names and values joined by ':'.
 */
package com.cs.bd.luckydog.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.cs.bd.luckydog.core.TestHost;
import com.cs.bd.luckydog.core.ad.interstitial.AdmobInterstitialOpt;
import com.cs.bd.luckydog.core.ad.interstitial.ApplovinInterstitialOpt;
import com.cs.bd.luckydog.core.ad.interstitial.InterstitialAdRequester;
import com.cs.bd.luckydog.core.ad.reward.AdmobRewardOpt;
import com.cs.bd.luckydog.core.ad.reward.ApplovinRewardOpt;

import flow.frame.ad.AdType;
import flow.frame.ad.dummy.DummyActivity;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AdPoolTest {
    /**
     * One hour in milliseconds; subtracting it from loadedTimestamp ages a loaded ad past its
     * availability.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Sets the active network to Wi-Fi, connected or not. With tell, CONNECTIVITY_ACTION is
     * broadcast so receivers react at once; without it, only later checks see the change.
     */
    private void network(boolean on, boolean tell) {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        if (tell) {
            mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        idle();
    }

    /**
     * Runs the tasks already posted on the main looper without moving its clock.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts exact matches, so the same event sent twice counts twice.
     */
    private long count(ApiServer server, String event) {
        return server.statistics.stream().filter(event::equals).count();
    }

    @Test
    public void fillsThePoolAndPicksTheAdToShow() throws Exception {
        ApiServer server = TestHost.start(TestHost.data("5.00", 3));
        AdPool pool = AdPool.getInstance();
        // A fresh pool after TestHost.start holds nothing until prepareAll is called.
        assertEquals(0, pool.getLoadedCount());
        pool.prepareAll();
        // A count of two means both pooled requesters, reward and interstitial, hold an ad.
        TestHost.waitFor(() -> pool.getLoadedCount() == 2);
        // Each requester id logs exactly one ad_load, and a request reported with success false is
        // logged as well.
        TestHost.waitFor(() -> count(server, "ad_load:8230") == 1 && count(server, "ad_load:8231") == 1
                && server.statistics.contains("ad_request_success:8230:com.google.ads.mediation.admob.AdMobAdapter:false"));
        // The shipped AB config shows a reward ad first; without it the list order wins.
        SimpleAdRequester reward = pool.getLoaded();
        // With reward priority on, getLoaded returns the reward requester first.
        assertSame(AdmobRewardOpt.INSTANCE, reward.getLoadedAd().opt);
        SimpleAdRequester interstitial = pool.getLoadedInterstitialAd();
        assertTrue(interstitial instanceof InterstitialAdRequester);
        assertSame(AdmobInterstitialOpt.INSTANCE, interstitial.getLoadedAd().opt);
        mApp.getSharedPreferences("luckydog_configs", Context.MODE_PRIVATE).edit()
                .putBoolean("ab_reward_ad_priority_show", false).commit();
        // With reward priority off, the interstitial comes first by list order.
        assertSame(interstitial, pool.getLoaded());
        // Full: nothing new is asked.
        pool.prepareAll();
        idle();
        // Still only the two ad_load events from the first fill.
        assertEquals(2, server.statistics.stream().filter(s -> s.startsWith("ad_load")).count());

        // An hour-old interstitial is not available; asking for one resets it and refills.
        interstitial.getLoadedAd().loadedTimestamp -= HOUR;
        // The aged interstitial no longer counts as loaded.
        assertEquals(1, pool.getLoadedCount());
        // Network off without a broadcast, so the refill started below fails instead of loading.
        network(false, false);
        // Asking for the expired interstitial returns null and resets it.
        assertNull(pool.getLoadedInterstitialAd());
        assertFalse(interstitial.isLoaded());
        // Showing the reward ad consumes it, so nothing is left loaded.
        reward.show(new DummyActivity(mApp));
        idle();
        assertFalse(pool.hasAnyLoaded());
        idle();
        network(true, false);
        // With the network back but no broadcast, nothing is loaded yet; the interstitial then
        // reloads and becomes available again.
        assertNull(pool.getLoaded());
        TestHost.waitFor(interstitial::isLoadedAvailable);
        // ... unless it is showing.
        interstitial.show(new DummyActivity(mApp));
        // Aging an ad that is showing and then calling prepareAll leaves it loaded.
        interstitial.getLoadedAd().loadedTimestamp -= HOUR;
        pool.prepareAll();
        assertTrue(interstitial.isLoaded());
    }

    /**
     * The pool refills only while some activity is resumed: a paused activity blocks the refill
     * even after the network returns with a broadcast.
     */
    @Test
    public void retriesWhileAnActivityIsResumedAndRefills() throws Exception {
        TestHost.start(TestHost.data("5.00", 3));
        AdPool pool = AdPool.getInstance();
        network(false, false);
        // setup() resumes the activity, and with the network off its load attempt fails.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        idle();
        activity.pause();
        network(true, true);
        // Ten seconds on the looper clock would reach a timed retry, yet nothing loads while the
        // activity is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, pool.getLoadedCount());
        // Resuming the activity starts the load.
        activity.resume();
        TestHost.waitFor(() -> pool.getLoadedCount() == 2);

        // A reset requester fails without a network and is retried 10 s later.
        network(false, false);
        // reset drops the requester's ad, leaving the pool one short.
        pool.getLoaded().reset();
        idle();
        network(true, false);
        assertEquals(1, pool.getLoadedCount());
        // The 10 s advance reaches the timed retry, which now has a network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestHost.waitFor(() -> pool.getLoadedCount() == 2);
        // The network coming back refills at once.
        network(false, false);
        pool.getLoadedInterstitialAd().reset();
        idle();
        // The broadcast triggers the refill without advancing the clock.
        network(true, true);
        TestHost.waitFor(() -> pool.getLoadedCount() == 2);
    }

    /**
     * Each requester gets a failing option before a real one. Loading must fall through to the
     * real option, and the linker calls must reach the listener as the expected events.
     */
    @Test
    public void showsEachOptAfterAFailingOneAndRelaysItsEvents() throws Exception {
        ApiServer server = TestHost.start(TestHost.data("5.00", 3));
        SimpleAdOpt failing = new SimpleAdOpt("failing") {
            @Override
            public void prepare(AdRequester requester, IAdHelper.IAdLoader loader) {
                // A private ad type whose out loader reports an exception at once, so this option
                // always fails.
                AdType type = new AdType(1, 1);
                loader.addFilterType(type);
                loader.addOutAdLoader(type, (context, listener, source) -> listener.onException(3));
            }

            @Override
            public void show(Object adObj, Activity activity) {
            }

            @Override
            public boolean isAvailable(LoadedAd loadedAd) {
                // Always available, so only the load failure makes the requester move to the next
                // option.
                return true;
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleAdOpt[] opts = {AdmobInterstitialOpt.INSTANCE, ApplovinInterstitialOpt.INSTANCE,
                AdmobRewardOpt.INSTANCE, ApplovinRewardOpt.INSTANCE};
        // Ids 0 and 1 are interstitial requesters and ids 2 and 3 are reward requesters, each
        // ending with one of the four real options.
        for (int id = 0; id < 4; id++) {
            DummyActivity context = new DummyActivity(mApp);
            SimpleAdRequester r = id < 2 ? new InterstitialAdRequester("i", context, id, failing, opts[id])
                    : new SimpleAdRequester("r", context, id, failing, opts[id]);
            List<String> events = new ArrayList<>();
            r.add(new AdRequester.Listener() {
                @Override
                public void onAdLoaded(AdRequester requester) {
                    events.add("loaded");
                }

                @Override
                public void onAdShowed(AdRequester requester) {
                    events.add("showed");
                }

                @Override
                public void onAdClicked(AdRequester requester) {
                    events.add("clicked");
                }

                @Override
                public void onAdClosed(AdRequester requester) {
                    events.add("closed");
                }

                @Override
                public void onVideoPlayFinish(AdRequester requester) {
                    events.add("finished");
                }
            });
            // prepare tries the options in order; the failing one gives way to opts[id].
            r.prepare();
            TestHost.waitFor(r::isLoaded);
            assertSame(opts[id], r.getLoadedAd().opt);
            assertTrue(r.isLoadedAvailable());
            r.show(activity);
            r.getLinker().invokeOutLoaderOnAdClicked();
            r.getLinker().invokeOutLoaderOnAdClosed();
            r.getLinker().invokeOutLoadSuccess(false);
            // Pins the exact sequence the listener receives for these calls; a change in how the
            // requester maps linker calls to listener events breaks it.
            assertEquals(Arrays.asList("loaded", "showed", "finished", "closed", "clicked"), events);
            // After these calls the requester still reports that it is showing.
            assertTrue(r.isShowing());
            // Each show is logged as ad_show followed by the requester id.
            String show = "ad_show:" + id;
            TestHost.waitFor(() -> server.statistics.contains(show));
        }
    }

    /**
     * A display failure reported through the Max listener must end in exactly one onAdClosed, for
     * both the interstitial and the reward requester.
     */
    @Test
    public void aMaxAdThatFailsToDisplayCloses() throws Exception {
        TestHost.start(TestHost.data("5.00", 3));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (SimpleAdRequester r : new SimpleAdRequester[]{
                new InterstitialAdRequester("i", activity, 1, ApplovinInterstitialOpt.INSTANCE),
                new SimpleAdRequester("r", activity, 3, ApplovinRewardOpt.INSTANCE)}) {
            List<AdRequester> closed = new ArrayList<>();
            r.add(new AdRequester.Listener() {
                @Override
                public void onAdClosed(AdRequester requester) {
                    closed.add(requester);
                }
            });
            r.prepare();
            TestHost.waitFor(r::isLoaded);
            ((MaxAdListener) r.getLinker()).onAdDisplayFailed(null, -1);
            // Exactly one close, reported for the requester itself.
            assertEquals(Arrays.asList(r), closed);
        }
    }
}

/*
 * Plugs rewarded ads of AppLovin MAX into the ad framework as one shared opt. When a requester
 * attaches, the AppLovin SDK is set to the MAX mediation provider and initialised, and test ads
 * are turned on when the SDK's params ask for the test server. prepare registers an out loader for
 * this opt's ad type. When the framework loads that type, the loader creates the rewarded ad for
 * the source's unit, wires the shared linker as its listener and as the requester's linker, starts
 * loading and uploads a load statistic. show plays an ad only when it reports ready.
 */
package com.cs.bd.luckydog.core.ad.reward;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.ad.SimpleAdOpt;
import com.cs.bd.luckydog.core.ad.SimpleAdRequester;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;

/**
 * Handles the rewarded ads of Applovin MAX. Their events reach the requester through the shared
 * {@link ApplovinRewardLinker#INSTANCE}.
 */
public class ApplovinRewardOpt extends SimpleAdOpt {

    public static final String TAG = "ApplovinRewardOpt";

    private static final AdType TYPE = new AdType(20, 4);

    public static volatile ApplovinRewardOpt INSTANCE = new ApplovinRewardOpt();

    private ApplovinRewardOpt() {
        super(TAG);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof MaxRewardedAd;
    }

    @Override
    public boolean isAvailable(LoadedAd loadedAd) {
        return ((MaxRewardedAd) loadedAd.adObj).isReady();
    }

    @Override
    public void onAttach(AdRequester requester) {
        super.onAttach(requester);
        // Set up as the interstitial opt does, so a reward requester works on its own.
        Context context = requester.getContext().getApplicationContext();
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context);
        // The SDK's params must already be set, so setup or tryAutoSetup has to run before a
        // requester attaches.
        AppLovinSdk.getInstance(context).getSettings().setTestAdsEnabled(LuckyDogCore.getInstance().getParams().isTestServer());
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader adLoader) throws Throwable {
        // The requester must be a SimpleAdRequester, since the linker is handed to it and the ad
        // id comes from it.
        final SimpleAdRequester simpleAdRequester = (SimpleAdRequester) requester;
        adLoader.addFilterType(TYPE);
        adLoader.addOutAdLoader(TYPE, new IAdHelper.IAdOutLoader() {
            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource adSource) {
                LogUtils.v(TAG, "loadOutAd: loading an Applovin rewarded ad");
                // MaxRewardedAd needs an Activity, as MaxInterstitialAd does.
                MaxRewardedAd aplv = MaxRewardedAd.getInstance(adSource.getAdUnitId(), (Activity) requester.getContext());
                // The single linker is shared by every load and is attached again to each new ad
                // and listener.
                ApplovinRewardLinker linker = ApplovinRewardLinker.INSTANCE;
                linker.attach(aplv, listener);
                simpleAdRequester.setLinker(linker);
                aplv.setListener(linker);
                aplv.loadAd();
                Statistics.uploadAdLoad(context, simpleAdRequester.getAdId());
            }
        });
    }

    @Override
    public void show(Object adObj, Activity activity) {
        MaxRewardedAd maxRewardedAd = (MaxRewardedAd) adObj;
        if (maxRewardedAd.isReady()) {
            maxRewardedAd.showAd();
        }
    }
}

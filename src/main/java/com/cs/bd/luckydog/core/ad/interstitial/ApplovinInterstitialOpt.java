/*
 * Singleton optimizer for AppLovin MAX interstitials. onAttach sets up the SDK with the "max"
 * mediation provider and ties test ads to the test-server flag. prepare then registers a filter
 * type and an out-loader. For each load, that out-loader creates a MaxInterstitialAd with a fresh
 * ApplovinInterstitialLinker as its listener and starts loading. show displays the ad only when
 * isReady is true.
 */
package com.cs.bd.luckydog.core.ad.interstitial;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.ad.SimpleAdRequester;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

public class ApplovinInterstitialOpt extends AbsInterstitialAdOpt {

    public static final String TAG = "ApplovinInterstitialOpt";


    public static volatile ApplovinInterstitialOpt INSTANCE = new ApplovinInterstitialOpt();

    private static final AdType TYPE = new AdType(20, 2);

    private ApplovinInterstitialOpt() {
        super(TAG);
    }


    @Override
    public void show(Object adObj, Activity context) {
        MaxInterstitialAd maxInterstitialAd = (MaxInterstitialAd) adObj;
        // An ad that is not ready is skipped without a show, and this path raises no linker event.
        if (maxInterstitialAd.isReady()) {
            maxInterstitialAd.showAd();
        }
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof MaxInterstitialAd;
    }

    @Override
    public void onAttach(final AdRequester requester) {
        super.onAttach(requester);
        // Every SDK call here uses the application context rather than the requester's context.
        Context context = requester.getContext().getApplicationContext();
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context);
        // Test ads are enabled exactly when the core params point at the test server.
        boolean debug = LuckyDogCore.getInstance().getParams().isTestServer();
        AppLovinSdk.getInstance(context).getSettings().setTestAdsEnabled(debug);
    }

    @Override
    public void prepare(final AdRequester requester, IAdHelper.IAdLoader adLoader) throws Throwable {
        SimpleAdRequester simpleAdRequester = (SimpleAdRequester) requester;
        adLoader.addFilterType(TYPE);
        adLoader.addOutAdLoader(TYPE, new IAdHelper.IAdOutLoader() {
            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource adSource) {
                LogUtils.v(TAG, "loadOutAd: 通过outLoader开始加载Applovin");
                // The MAX constructor needs an Activity, so the requester's context must be an
                // Activity when a load starts or this cast throws ClassCastException.
                Activity activity = (Activity) requester.getContext();
                MaxInterstitialAd aplv = new MaxInterstitialAd(adSource.getAdUnitId(), activity);
                ApplovinInterstitialLinker linker = new ApplovinInterstitialLinker(requester.mTag);
                // The linker is attached and registered with the requester before setListener and
                // loadAd, so it is ready when the first callback arrives.
                linker.attach(aplv, listener);
                simpleAdRequester.setLinker(linker);
                aplv.setListener(linker);
                aplv.loadAd();
                // Statistics use the context passed in by the loader, while the ad itself is built
                // on the requester's activity.
                Statistics.uploadAdLoad(context, simpleAdRequester.getAdId());
            }
        });
    }
}

/*
 * Singleton optimizer that loads and shows Google Mobile Ads interstitials for a
 * SimpleAdRequester. prepare registers one filter type and an out-loader for it on the ad loader.
 * When the loader calls loadOutAd, MobileAds is initialized and an InterstitialAd is built with a
 * fresh AdmobInterstitialLinker as its listener; the linker is handed to the requester and the
 * load starts. canUse reports the mediation adapter name to statistics before deferring to the
 * base check, and show calls the SDK's show. Availability follows the one-hour rule of the base
 * class.
 */
package com.cs.bd.luckydog.core.ad.interstitial;

import android.app.Activity;
import android.content.Context;

import com.cs.bd.luckydog.core.ad.SimpleAdRequester;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequester;
import flow.frame.lib.IAdHelper;

/**
 * admob 插屏广告优化器</br>
 * 该优化器负责处理所有来自 admob 的插屏广告。</br>
 * 广告类型限定 {@link #TYPE} 为 admob 本身的广告。该优化器将独自处理广告退出 Loader 之后的所有事件。
 */
public class AdmobInterstitialOpt extends AbsInterstitialAdOpt {

    public static final String TAG = "AdmobInterstitialOpt";

    /**
     * The only AdType this optimizer filters and serves through its out-loader.
     */
    private static final AdType TYPE = new AdType(8, 2);
    public static final AdmobInterstitialOpt INSTANCE = new AdmobInterstitialOpt();

    private AdmobInterstitialOpt() {
        super(TAG);
    }


    @Override
    public void prepare(AdRequester adRequester, IAdHelper.IAdLoader loader) throws Throwable {
        tellClass(InterstitialAd.class, AdActivity.class);
        // The cast assumes a SimpleAdRequester; any other AdRequester makes prepare throw
        // ClassCastException, which the throws clause lets propagate.
        SimpleAdRequester simpleAdRequester = (SimpleAdRequester) adRequester;
        loader.addFilterType(TYPE);
        loader.addOutAdLoader(TYPE, new IAdHelper.IAdOutLoader() {
            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source) {
                // 执行 admob 的真实逻辑
                MobileAds.initialize(simpleAdRequester.getContext(), source.getSourceInitId());
                // A new linker is made per load, tagged with the requester's tag. It is set as the
                // ad's listener and attached to the loader listener before loadAd, so no load
                // callback arrives before it is wired.
                AdmobInterstitialLinker linker = new AdmobInterstitialLinker(simpleAdRequester.mTag);
                InterstitialAd admob = new InterstitialAd(simpleAdRequester.getContext().getApplicationContext());
                admob.setAdUnitId(source.getAdUnitId());
                admob.setAdListener(linker.asAdmobListener());
                linker.attach(admob, listener);
                simpleAdRequester.setLinker(linker);
                // The result arrives later through the linker; the load statistic is uploaded as
                // soon as the request is issued, not when it succeeds.
                admob.loadAd(new AdRequest.Builder().build());
                LogUtils.v(TAG, "loadOutAd: 通过 admob.loadAd 获取广告");
                Statistics.uploadAdLoad(simpleAdRequester.getContext(), simpleAdRequester.getAdId());
            }
        });
    }


    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof InterstitialAd;
    }

    @Override
    public boolean canUse(AdRequester requester, Object adObj) {
        // The adapter name is read only for statistics. Any Throwable there is logged and
        // swallowed, so the result still comes from super.canUse.
        if (adObj instanceof InterstitialAd) {
            InterstitialAd admob = (InterstitialAd) adObj;
            try {
                String mediationAdapterClassName = admob.getMediationAdapterClassName();
                LogUtils.d(TAG, "canUse: Mediation Name:", mediationAdapterClassName);
                Statistics.uploadAdRequestSuccess(requester.getContext(), mediationAdapterClassName, requester.getAdId(), false);
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtils.d(TAG, "canUse: 获取 Mediation Name 发生异常：", e);
            }
        }
        return super.canUse(requester, adObj);
    }

    /**
     * The activity argument is unused, and a non-InterstitialAd object makes the cast throw.
     */
    @Override
    public void show(Object adObj, Activity context) {
        ((InterstitialAd) adObj).show();
    }
}

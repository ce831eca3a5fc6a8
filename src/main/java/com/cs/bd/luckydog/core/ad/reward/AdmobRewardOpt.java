/*
 * Singleton optimizer for Google Mobile Ads rewarded videos, built around the SDK's shared
 * rewarded instance. onAttach installs AdmobRewardLinker.INSTANCE on that instance up front. Each
 * loadOutAd installs it again, attaches it to the new loader listener and starts a load, and
 * reports success at once when the instance already holds a loaded ad. canUse reports the
 * mediation adapter name and marks the video finished for adapters whose name starts with "mopub".
 * isAvailable follows the SDK's isLoaded rather than a timestamp, and destroy releases the SDK
 * object after the base cleanup.
 */
package com.cs.bd.luckydog.core.ad.reward;

import android.app.Activity;
import android.content.Context;

import com.cs.bd.luckydog.core.ad.SimpleAdOpt;
import com.cs.bd.luckydog.core.ad.SimpleAdRequester;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;

/**
 * admob 奖励视频广告优化器</br>
 * 该优化器负责处理所有来自 admob 的奖励视频。</br>
 * 广告类型限定 {@link #TYPE} 为 admob 本身的广告。该优化器将独自处理广告退出 Loader 之后的所有事件。
 */
public class AdmobRewardOpt extends SimpleAdOpt {


    public static final String TAG = "AdmobRewardOpt";

    private static final AdType TYPE = new AdType(8, 4);

    public static volatile AdmobRewardOpt INSTANCE = new AdmobRewardOpt();

    private AdmobRewardOpt() {
        super(TAG);
    }

    @Override
    public boolean canHandle(Object adObj) {
        return adObj instanceof RewardedVideoAd;
    }

    @Override
    public boolean canUse(AdRequester requester, Object adObj) {
        if (adObj instanceof RewardedVideoAd) {
            RewardedVideoAd admob = (RewardedVideoAd) adObj;
            try {
                String mediationAdapterClassName = admob.getMediationAdapterClassName();
                LogUtils.d(TAG, "canUse: Mediation Name:", mediationAdapterClassName);
                Statistics.uploadAdRequestSuccess(requester.getContext(), mediationAdapterClassName, requester.getAdId(), false);
                // 来自 mopub 的广告直接视为视频已播放完成
                if (mediationAdapterClassName != null && mediationAdapterClassName.startsWith("mopub")) {
                    requester.notifyVideoFinished();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtils.d(TAG, "canUse: 获取 Mediation Name 发生异常：", e);
            }
        }
        return super.canUse(requester, adObj);
    }


    @Override
    public void destroy(AdRequester requester, Object adObj) {
        // Base cleanup runs first, and then the SDK object is destroyed with the requester's
        // context; other object types get only the base cleanup.
        super.destroy(requester, adObj);
        if (adObj instanceof RewardedVideoAd){
            RewardedVideoAd admobRewardAd = (RewardedVideoAd) adObj;
            admobRewardAd.destroy(requester.getContext());
        }
    }

    @Override
    public boolean isAvailable(LoadedAd loadedAd) {
        // The cast assumes a RewardedVideoAd. Availability tracks only the SDK's loaded state and
        // has no time limit, unlike the interstitial base.
        return ((RewardedVideoAd) loadedAd.adObj).isLoaded();
    }

    @Override
    public void onAttach(final AdRequester requester) {
        super.onAttach(requester);
        // 提前为全局奖励视频实例设置共享监听
        RewardedVideoAd admob = MobileAds.getRewardedVideoAdInstance(requester.getContext());
        admob.setRewardedVideoAdListener(AdmobRewardLinker.INSTANCE);
    }

    @Override
    public void prepare(final AdRequester adRequester, IAdHelper.IAdLoader adLoader) {
        final SimpleAdRequester simpleAdRequester = (SimpleAdRequester) adRequester;
        adLoader.addFilterType(TYPE);
        adLoader.addOutAdLoader(TYPE, new IAdHelper.IAdOutLoader() {
            @Override
            public void loadOutAd(Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source) {
                // The instance comes from the loader's context, while initialization uses the
                // requester's application context.
                RewardedVideoAd admob = MobileAds.getRewardedVideoAdInstance(context);
                MobileAds.initialize(adRequester.getContext().getApplicationContext(), source.getSourceInitId());
                // 执行 admob 关联逻辑
                AdmobRewardLinker linker = AdmobRewardLinker.INSTANCE;
                admob.setRewardedVideoAdListener(linker);
                linker.attach(admob, listener);
                simpleAdRequester.setLinker(linker);
                admob.loadAd(source.getAdUnitId(), new AdRequest.Builder().build());
                // isLoaded is checked right after loadAd. If a cached ad is already loaded,
                // success is reported at once with true, and no load statistic is uploaded;
                // otherwise the result waits for the linker's callbacks.
                if (admob.isLoaded()) {
                    // 如果缓存中存在广告则直接判定加载成功并返回。
                    LogUtils.v(simpleAdRequester.mTag, "loadOutAd: 当前 Admob 平台已经存在缓存好的广告，直接判定加载成功");
                    linker.invokeOutLoadSuccess(true);
                } else {
                    LogUtils.v(simpleAdRequester.mTag, "loadOutAd: 通过 admob.loadAd 获取广告");
                    Statistics.uploadAdLoad(context, simpleAdRequester.getAdId());
                }

            }
        });
    }

    @Override
    public void show(Object adObj, Activity context) {
        RewardedVideoAd admob = (RewardedVideoAd) adObj;
        // The shared SDK instance is shown, and the activity argument is unused.
        admob.show();
    }
}

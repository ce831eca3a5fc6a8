/*
 * Base for interstitial optimizers that treats a loaded ad as usable for one hour after its load
 * timestamp.
 */
package com.cs.bd.luckydog.core.ad.interstitial;

import com.cs.bd.luckydog.core.ad.SimpleAdOpt;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.LoadedAd;

public abstract class AbsInterstitialAdOpt extends SimpleAdOpt {

    private static final long AVAILABLE_LENGTH = 1 * 60 * 60 * 1000; // 可用时长，表示广告加载后的有效期。

    public AbsInterstitialAdOpt(String name, AdType... types) {
        super(name, types);
    }

    /**
     * The check is strict, so an ad loaded at time T is available until T+3,599,999 ms and stale
     * from T+3,600,000 ms.
     */
    @Override
    public boolean isAvailable(LoadedAd loadedAd) {
        // 插屏广告的过期时间是加载时间 + 1小时
        return System.currentTimeMillis() - loadedAd.loadedTimestamp < AVAILABLE_LENGTH;
    }
}

/*
 * Requester for interstitials, which have no separate playback-finished callback, so closing the
 * ad counts as finishing playback.
 */
package com.cs.bd.luckydog.core.ad.interstitial;

import android.content.Context;

import com.cs.bd.luckydog.core.ad.SimpleAdOpt;
import com.cs.bd.luckydog.core.ad.SimpleAdRequester;

/**
 * 表示一个单独的插屏广告请求器，广告关闭时视为播放完成。
 */
public class InterstitialAdRequester extends SimpleAdRequester {

    public InterstitialAdRequester(String tag, Context context, int adId, SimpleAdOpt... adOpts) {
        super(tag, context, adId, adOpts);
    }

    @Override
    public void onAdClosed(Object from) {
        // Playback finish is reported before the base close handling runs.
        onVideoPlayFinish(from);
        super.onAdClosed(from);
    }
}

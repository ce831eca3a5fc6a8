/*
 * Acts as the MaxAdListener of one AppLovin MAX interstitial and forwards each callback to the
 * matching OutAdLinker invoke method, logging under the linker's tag. Load results map to success
 * or failure, display to showed, hide to closed, and clicks to clicked.
 */
package com.cs.bd.luckydog.core.ad.interstitial;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.cs.bd.luckydog.core.ad.OutAdLinker;
import com.cs.bd.luckydog.core.util.LogUtils;

public class ApplovinInterstitialLinker extends OutAdLinker implements MaxAdListener {


    public ApplovinInterstitialLinker(String tag) {
        super(tag);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        LogUtils.d(mTag, "onAdLoaded: ", ad);
        // Load success is forwarded with false, the same flag the other load callbacks use.
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        // The ad unit id is only logged; only the error code is forwarded.
        LogUtils.d(mTag, "onAdLoadFailed: ", adUnitId, "   errCode:", errorCode);
        invokeOutLoadFailed(errorCode);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        LogUtils.d(mTag, "onAdDisplayed: ", ad);
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtils.d(mTag, "onAdHidden: ", ad);
        invokeOutLoaderOnAdClosed();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        LogUtils.d(mTag, "onAdClicked: ", ad);
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        // A display failure closes the ad, so the requester does not wait for a close that never comes.
        LogUtils.d(mTag, "onAdDisplayFailed: ", ad, " code:", errorCode);
        invokeOutLoaderOnAdClosed();
    }


}

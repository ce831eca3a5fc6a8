/*
 * Shared AppLovin MAX rewarded-ad listener that forwards callbacks to the OutAdLinker invoke
 * methods under one fixed tag. Load results map to success or failure, display to showed, hide to
 * closed, and clicks to clicked. Video completion raises the video-finished event, and the reward
 * callback only logs, the reverse of AdmobRewardLinker.
 */
package com.cs.bd.luckydog.core.ad.reward;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.cs.bd.luckydog.core.ad.OutAdLinker;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.facebook.ads.AudienceNetworkActivity;

public class ApplovinRewardLinker extends OutAdLinker implements MaxRewardedAdListener {

    public static final String TAG = "ApplovinRewardLinker";

    /**
     * Built during class initialization, so the close-callback setup in the constructor runs when
     * the class is first used.
     */
    public static final ApplovinRewardLinker INSTANCE = new ApplovinRewardLinker();

    public ApplovinRewardLinker() {
        super(TAG);
        try {
            // Any Throwable from the close-callback fix, including a missing Audience Network
            // class, is caught and printed, so building the static instance never fails class
            // initialization.
            fixCloseCallback(TAG, AudienceNetworkActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        LogUtils.d(mTag, "onAdLoaded: ");
        // Load success is forwarded with false, the flag every SDK load callback in these linkers
        // uses.
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        LogUtils.d(mTag, "onAdLoadFailed: errorCode = " + errorCode);
        // Only the error code is forwarded; the ad unit id is dropped.
        invokeOutLoadFailed(errorCode);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        LogUtils.d(mTag, "onAdDisplayed: ");
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        LogUtils.d(mTag, "onAdHidden: ");
        invokeOutLoaderOnAdClosed();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        LogUtils.d(mTag, "onAdClicked: ");
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
        // A display failure closes the ad, so the requester does not wait for a close that never comes.
        LogUtils.d(mTag, "onAdDisplayFailed: errorCode = " + errorCode);
        invokeOutLoaderOnAdClosed();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {
        LogUtils.d(mTag, "onRewardedVideoStarted: ");
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {
        LogUtils.d(mTag, "onRewardedVideoCompleted: ");
        // Completion is the finish signal here, so a reward granted without this callback raises
        // no finish event.
        invokeOutLoaderOnAdVideoPlayFinish();
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        // Only logs; the reward itself is not forwarded.
        LogUtils.d(mTag, "onUserRewarded: ");
    }

}

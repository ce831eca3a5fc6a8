// Stand-in for AppLovin MAX: the rewarded ad of an ad unit; loads while there is a network and,
// shown, plays through to its reward and is hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

import stub.ads.AdNetwork;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();
    private final String mAdUnitId;
    private final Activity mActivity;
    private final MaxAd mAd = new MaxAd() {
    };
    private MaxRewardedAdListener mListener;
    private boolean mReady;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        mAdUnitId = adUnitId;
        mActivity = activity;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null || ad.mActivity != activity) {
            INSTANCES.put(adUnitId, ad = new MaxRewardedAd(adUnitId, activity));
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AdNetwork.load(mActivity, () -> {
            mReady = true;
            mListener.onAdLoaded(mAd);
        }, () -> mListener.onAdLoadFailed(mAdUnitId, MaxInterstitialAd.NO_NETWORK));
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * showAd here calls every listener callback at once and shows nothing, while the real SDK
     * displays the ad and calls them as it plays.
     */
    public void showAd() {
        mReady = false;
        mListener.onAdDisplayed(mAd);
        mListener.onRewardedVideoStarted(mAd);
        mListener.onRewardedVideoCompleted(mAd);
        mListener.onUserRewarded(mAd, new MaxReward() {
        });
        mListener.onAdHidden(mAd);
    }
}

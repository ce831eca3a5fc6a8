// Stand-in for Google Mobile Ads (old API): the rewarded video; loads while there is a network and,
// shown, plays through to its reward and closes.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import stub.ads.AdNetwork;

public class RewardedVideoAd {
    private final Context mContext;
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public RewardedVideoAd(Context context) {
        mContext = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        AdNetwork.load(mContext, () -> {
            mLoaded = true;
            mListener.onRewardedVideoAdLoaded();
        }, () -> mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR));
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public String getMediationAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }

    /**
     * show here calls the callbacks at once and plays nothing, while the real SDK plays the video
     * first.
     */
    public void show() {
        if (mLoaded) {
            mLoaded = false;
            mListener.onRewardedVideoAdOpened();
            mListener.onRewardedVideoStarted();
            mListener.onRewardedVideoCompleted();
            mListener.onRewarded(new RewardItem() {
            });
            mListener.onRewardedVideoAdClosed();
        }
    }

    public void destroy(Context context) {
        mLoaded = false;
    }
}

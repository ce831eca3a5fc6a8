// Stand-in for AppLovin MAX: an interstitial that loads while there is a network and, shown,
// is displayed and hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import stub.ads.AdNetwork;

public class MaxInterstitialAd {
    /** The SDK's no-network error code. */
    public static final int NO_NETWORK = -1000;
    private final String mAdUnitId;
    private final Activity mActivity;
    private final MaxAd mAd = new MaxAd() {
    };
    private MaxAdListener mListener;
    private boolean mReady;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        mAdUnitId = adUnitId;
        mActivity = activity;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AdNetwork.load(mActivity, () -> {
            mReady = true;
            mListener.onAdLoaded(mAd);
        }, () -> mListener.onAdLoadFailed(mAdUnitId, NO_NETWORK));
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        mReady = false;
        mListener.onAdDisplayed(mAd);
        mListener.onAdHidden(mAd);
    }
}

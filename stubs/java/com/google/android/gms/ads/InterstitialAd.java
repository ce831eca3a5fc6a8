// Stand-in for Google Mobile Ads (old API): an interstitial that loads while there is a network
// and, shown, opens and closes.
package com.google.android.gms.ads;

import android.content.Context;

import stub.ads.AdNetwork;

public class InterstitialAd {
    private final Context mContext;
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        AdNetwork.load(mContext, () -> {
            mLoaded = true;
            mListener.onAdLoaded();
        }, () -> mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR));
    }

    public String getMediationAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }

    public void show() {
        if (mLoaded) {
            mLoaded = false;
            mListener.onAdOpened();
            mListener.onAdClosed();
        }
    }
}

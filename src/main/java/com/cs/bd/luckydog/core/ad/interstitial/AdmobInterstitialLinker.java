/*
 * Bridges one Google Mobile Ads interstitial's AdListener callbacks to the OutAdLinker invoke
 * methods and logs each one under the linker's tag. Each linker owns a single listener, handed out
 * by asAdmobListener. AdmobInterstitialOpt installs that listener on the ad and then attaches the
 * linker, before the load starts. Load results go to the success or failure path, opening goes to
 * showed, closing goes to closed, and clicks go to clicked.
 */
package com.cs.bd.luckydog.core.ad.interstitial;

import com.cs.bd.luckydog.core.ad.OutAdLinker;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.google.android.gms.ads.AdListener;

public class AdmobInterstitialLinker extends OutAdLinker {

    /**
     * Created once per linker, so every caller of asAdmobListener gets the same listener bound to
     * this linker's tag and invoke methods.
     */
    private final AdmobListener admobListener = new AdmobListener();

    public AdmobInterstitialLinker(String tag) {
        super(tag);
    }

    public AdmobListener asAdmobListener() {
        return admobListener;
    }

    class AdmobListener extends AdListener {

        /**
         * Only the enclosing linker creates listeners.
         */
        private AdmobListener() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            LogUtils.d(mTag, "onAdFailedToLoad: " + errorCode);
            invokeOutLoadFailed(errorCode);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            LogUtils.d(mTag, "onAdLoaded: ");
            invokeOutLoadSuccess(false);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            LogUtils.d(mTag, "onAdClosed: ");
            invokeOutLoaderOnAdClosed();
        }

        /**
         * Leaving the app is reported through the same click path as onAdClicked.
         */
        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            LogUtils.d(mTag, "onAdLeftApplication: ");
            invokeOutLoaderOnAdClicked();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            LogUtils.d(mTag, "onAdOpened: ");
            invokeOutLoaderOnAdShowed();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            LogUtils.d(mTag, "onAdClicked: ");
            invokeOutLoaderOnAdClicked();
        }

        /**
         * Impressions are not forwarded; only the superclass method runs.
         */
        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }
    }

}

/*
 * An AdRequester whose opts are all SimpleAdOpt, so a loaded ad can be shown and checked through
 * its opt. It tracks whether its ad is on screen, holds an optional OutAdLinker, and on reset
 * clears this state and then notifies a callback, which AdPool uses to refill.
 */
package com.cs.bd.luckydog.core.ad;

import android.app.Activity;
import android.content.Context;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

public class SimpleAdRequester extends AdRequester {

    private OutAdLinker mLinker;
    private boolean mShowing;
    private Callback<AdRequester> mResetCallback;

    public SimpleAdRequester(String tag, Context context, int adId, SimpleAdOpt... opts) {
        super(tag, context, LuckyDogCore.getInstance().getParams(), adId, opts);
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Does nothing when no ad is loaded. The showing flag is set before display so that
     * AdPool.prepareAll will not reset the requester while its ad is on screen.
     */
    public void show(Activity activity) {
        LoadedAd loadedAd = getLoadedAd();
        if (loadedAd != null) {
            mShowing = true;
            LogUtils.d(mTag, "show: 展示广告");
            ((SimpleAdOpt) loadedAd.opt).show(loadedAd.adObj, activity);
            uploadAdShow();
        }
    }

    /**
     * False when nothing is loaded. Otherwise the opt decides, for example when a loaded ad has
     * gone stale.
     */
    public boolean isLoadedAvailable() {
        LoadedAd loadedAd = getLoadedAd();
        return loadedAd != null && ((SimpleAdOpt) loadedAd.opt).isAvailable(loadedAd);
    }

    public void setResetCallback(Callback<AdRequester> resetCallback) {
        mResetCallback = resetCallback;
    }

    /**
     * The base reset runs first, then local state is cleared, and only then is the callback
     * invoked, so the callback sees a fresh requester. mShowing returns to false only here.
     */
    @Override
    public boolean reset() {
        boolean result = super.reset();
        clear();
        mShowing = false;
        mLinker = null;
        SimpleCallback.call(mResetCallback, this);
        return result;
    }

    public SimpleAdRequester setLinker(OutAdLinker linker) {
        mLinker = linker;
        return this;
    }

    public OutAdLinker getLinker() {
        return mLinker;
    }
}

/*
 * Keeps an interstitial and a reward ad loading in the background, process-wide, so that a ready
 * ad can be handed out on demand. The constructor gives every requester a shared failure listener,
 * which retries after a delay, and a reset callback, which re-adds that listener and refills the
 * pool. Network-available and activity-resume events also call prepareAll. prepareAll counts
 * usable ads, resets stale ones that are not on screen, and asks all requesters to load while
 * fewer than the threshold are ready. getLoaded and getLoadedInterstitialAd return a ready
 * requester, or start a refill and return null.
 */
package com.cs.bd.luckydog.core.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;

import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.ad.interstitial.AbsInterstitialAdOpt;
import com.cs.bd.luckydog.core.ad.interstitial.InterstitialAdRequester;
import com.cs.bd.luckydog.core.helper.ActivityLifeReceiver;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.ad.dummy.DummyActivity;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.async.LastMsgHandler;
import flow.frame.receiver.BaseReceiver;
import flow.frame.receiver.NetworkReceiver;
import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 目前的广告缓存策略，可以同时缓存两条可用的广告
 */
public class AdPool {

    public static final String TAG = "AdPool";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built pool.
     */
    private volatile static AdPool mAdPool;

    /**
     * The first call must come after LuckyDogCore has a host context, because the constructor
     * reads it and registers receivers on it.
     */
    public static AdPool getInstance() {
        if (mAdPool == null) {
            synchronized (Ads.class) {
                if (mAdPool == null) {
                    mAdPool = new AdPool();
                }
            }
        }
        return mAdPool;
    }

    private final Context mContext;
    private final ArrayList<SimpleAdRequester> mRequesters;
    private final DummyActivity mDummyActivity;
    private final ActivityLifeReceiver mActLifeReceiver;
    private BaseReceiver mNetworkReceiver;
    private ResultCallback<SimpleAdRequester, Boolean> moveToTailCallback;

    /**
     * Upper bound on ready ads. getAdThreshold caps it at the requester count.
     */
    private static final int AD_THRESHOLD = 2;
    /**
     * Delay in milliseconds (10 s) between a failed request and its retry check.
     */
    private static final long RETRY_DELAY = 10000L;

    AdPool() {
        mContext = LuckyDogCore.getInstance().getHostContext();
        mDummyActivity = new DummyActivity(mContext);
        mRequesters = new ArrayList<>();
        mRequesters.add(new InterstitialAdRequester(
                "AdPool_Interstitial", mDummyActivity, Ads.getInterstitialId(), Ads.INTERSTITIAL_AD_OPTS
        ));
        mRequesters.add(new SimpleAdRequester(
                "AdPool_Reward", mDummyActivity, Ads.getRewardAdId(), Ads.REWARD_OPTS
        ));
        if (DataUtil.isEmpty(mRequesters)) {
            LogUtils.e(TAG, "newAdPool: 警告，当前没有任何可用的广告平台" + "============================================");
            LogUtils.e(TAG, "newAdPool: 警告，当前没有任何可用的广告平台" + "============================================");
            LogUtils.e(TAG, "newAdPool: 警告，当前没有任何可用的广告平台" + "============================================");
            LogUtils.e(TAG, "newAdPool: 警告，当前没有任何可用的广告平台" + "============================================");
        }
        // 统一设置广告重试回调
        AdRequester.Listener forceRetryAdCallback = new AdRequester.Listener() {
            @Override
            public void onAdFailed(AdRequester adRequester, int errorCode) {
                super.onAdFailed(adRequester, errorCode);
                retryRequest(adRequester);
            }
        };
        // SimpleAdRequester.reset invokes this callback. Because prepareAll itself resets stale
        // requesters, a prepareAll run can start another prepareAll from inside its first loop.
        Callback<AdRequester> resetCallback = new Callback<AdRequester>() {
            @Override
            public void onCall(AdRequester adRequester) {
                adRequester.add(forceRetryAdCallback);
                prepareAll();
            }
        };
        for (SimpleAdRequester r : mRequesters) {
            r.add(forceRetryAdCallback);
            r.setResetCallback(resetCallback);
        }

        // Refills only when connectivity returns while some activity is resumed. Otherwise the
        // next resume event refills.
        mNetworkReceiver = new NetworkReceiver() {
            @Override
            public void onNetworkState(Context context, boolean isAvailable) {
                super.onNetworkState(context, isAvailable);
                if (isAvailable && mActLifeReceiver.hasAnyResumed()) {
                    prepareAll();
                }
            }
        };
        mNetworkReceiver.register(mContext);

        // 界面 resume 时补充请求广告
        mActLifeReceiver = new ActivityLifeReceiver() {
            @Override
            public void onLifeCycle(int lifeCycle, String activityPkgName, boolean criticalChanged, boolean mainChanged) {
                super.onLifeCycle(lifeCycle, activityPkgName, criticalChanged, mainChanged);
                if (ActivityLifeReceiver.RESUME == lifeCycle) {
                    LogUtils.v(TAG, "resume_ActLife: ", activityPkgName);
                    CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            prepareAll();
                        }
                    });
                } else if (ActivityLifeReceiver.PAUSE == lifeCycle) {
                    LogUtils.v(TAG, "pause_ActLife: ", activityPkgName);
                }
            }
        };
        mActLifeReceiver.register(mContext);
    }

    @SuppressLint("HandlerLeak")
    private void retryRequest(final AdRequester adRequester) {
        // A destroyed requester is never retried.
        if (adRequester.isDestroyed()) {
            return;
        }

        // One handler is created per requester and kept in its label, so later failures of the
        // same requester reuse it.
        LastMsgHandler handler = (LastMsgHandler) adRequester.getLabel();
        if (handler == null) {
            adRequester.setLabel(handler = new LastMsgHandler() {
                @Override
                protected void handleLastMessage(Message msg) {
                    // After the delay, the retry is dropped if the pool already holds
                    // threshold-many usable ads. Otherwise it runs only while an activity is
                    // resumed, and a later resume or network event picks it up again.
                    int loadedCount = getLoadedCount();
                    if (loadedCount >= getAdThreshold()) {
                        LogUtils.v(adRequester.mTag, "onAdFailed: ", adRequester, "广告请求失败，延迟五秒结束但是当前已经有", loadedCount, "条缓存好的广告，不再处理");
                    } else {
                        // 延迟结束后，如果当前有界面处于 resume 状态则重试，否则暂停
                        if (mActLifeReceiver.hasAnyResumed()) {
                            LogUtils.v(adRequester.mTag, "onAdFailed: ", adRequester, "广告请求失败，延迟五秒结束且当前界面处于 resume 状态，发起重试");
                            adRequester.prepare();
                        } else {
                            LogUtils.v(adRequester.mTag, "onAdFailed: ", adRequester, "广告请求失败，延迟五秒结束但当前界面处于 pause 状态，暂停重试");
                        }
                    }
                }
            });
        }
        handler.sendMsgDelayed(RETRY_DELAY);
    }

    /**
     * @return true则说明当前有广告可用
     */
    public boolean hasAnyLoaded() {
        // Also triggers prepareAll as a side effect when nothing is ready, via getLoaded.
        return getLoaded() != null;
    }

    @Nullable
    public SimpleAdRequester getLoaded() {
        List<SimpleAdRequester> requesters = mRequesters;
        // When the AB config prefers reward ads, a cloned list is reordered so mRequesters keeps
        // its order. Requesters holding an interstitial move to the tail. Example: with
        // [interstitial ready, reward ready] the order becomes [reward, interstitial], and the
        // reward requester is returned.
        if (Configs.getInstance(mContext).getAbConfig().getProperties().isRewardAdPriorityShow()) {
            requesters = (List<SimpleAdRequester>) mRequesters.clone();
            ResultCallback<SimpleAdRequester, Boolean> moveToTailCallback = this.moveToTailCallback;
            if (moveToTailCallback == null) {
                // Built once and cached in the field for later calls.
                this.moveToTailCallback = moveToTailCallback = new ResultCallback<SimpleAdRequester, Boolean>() {
                    @Override
                    public Boolean onCall(SimpleAdRequester adRequester) {
                        LoadedAd loadedAd = adRequester.getLoadedAd();
                        return loadedAd != null && loadedAd.opt instanceof AbsInterstitialAdOpt;
                    }
                };
            }
            DataUtil.moveToTailIf(requesters, moveToTailCallback);
        }
        for (SimpleAdRequester r : requesters) {
            if (r.isLoadedAvailable()) {
                return r;
            }
        }
        // Nothing usable: a refill starts now, and the caller has to ask again later.
        prepareAll();
        return null;
    }

    @Nullable
    public SimpleAdRequester getLoadedInterstitialAd() {
        // Checks only interstitial requesters, in list order, ignoring the reward-priority
        // setting.
        SimpleAdRequester adRequester;
        int size = DataUtil.getSize(mRequesters);
        for (int i = 0; i < size; i++) {
            adRequester = mRequesters.get(i);
            if (adRequester instanceof InterstitialAdRequester) {
                if (adRequester.isLoadedAvailable()) {
                    return adRequester;
                }
            }
        }

        prepareAll();
        return null;
    }

    public void prepareAll() {
        int successCount = 0;
        StringBuilder report = new StringBuilder();
        // A requester that loaded but is no longer available is reset unless it is showing, so an
        // ad on screen keeps its state. A requester with nothing loaded is only reported.
        for (SimpleAdRequester r : mRequesters) {
            if (r.isLoaded()) {
                if (r.isLoadedAvailable()) {
                    successCount++;
                    report.append(r.mTag).append("-").append(r.getAdId()).append("-").append("ready").append("    ");
                } else {
                    if (!r.isShowing()) {
                        r.reset();
                        report.append(r.mTag).append("-").append(r.getAdId()).append("-").append("reset").append("    ");
                    }
                }
            } else {
                report.append(r.mTag).append("-").append(r.getAdId()).append("-").append("notLoaded").append("    ");
            }
        }
        LogUtils.v(TAG, "prepareAll: 当前广告状态:", report);
        // Example: one ready and one stale gives successCount 1, which is below 2, so every
        // requester, including the ready one, gets prepare.
        if (successCount < getAdThreshold()) {
            LogUtils.v(TAG, "prepareAll: 当前已缓存的广告 = ", successCount, " 发起新的请求");
            for (SimpleAdRequester r : mRequesters) {
                r.prepare();
            }
        } else {
            LogUtils.v(TAG, "prepareAll: 当前已经存在 >=" + getAdThreshold() + " 条广告，不再发起新的请求");
        }
    }

    public int getAdThreshold() {
        // With the two requesters built in the constructor this gives 2. With one requester it
        // would give 1.
        return Math.min(DataUtil.getSize(mRequesters), AD_THRESHOLD);
    }

    /**
     * Counts only ads whose opt still reports them usable. The retry handler uses this to decide
     * whether a retry is still needed.
     */
    public int getLoadedCount() {
        int loadedCount = 0;
        for (SimpleAdRequester adRequester : mRequesters) {
            if (adRequester.isLoadedAvailable()) {
                loadedCount++;
            }
        }
        return loadedCount;
    }
}

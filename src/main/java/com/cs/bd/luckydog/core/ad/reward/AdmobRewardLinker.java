/*
 * Forwards the callbacks of the Google Mobile Ads rewarded video instance to the OutAdLinker
 * invoke methods under one fixed tag. AdmobRewardOpt calls attach on INSTANCE with each new loader
 * listener. Granting a reward counts as the video finishing, while the start and completion
 * callbacks are only logged.
 */
package com.cs.bd.luckydog.core.ad.reward;

import com.cs.bd.luckydog.core.ad.OutAdLinker;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.facebook.ads.AudienceNetworkActivity;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * 负责接收 admob 的视频广告回调，处理关闭按钮的状态。</br>
 * 通过共享的 {@link #INSTANCE} 使用，admob 的奖励视频回调是全局的，所有广告共享一个监听。
 */
public class AdmobRewardLinker extends OutAdLinker implements RewardedVideoAdListener {

    public static final String TAG = "AdmobRewardLinker";

    /**
     * Built during class initialization, so the constructor's setup runs when the class is first
     * used.
     */
    public static final AdmobRewardLinker INSTANCE = new AdmobRewardLinker();

    public AdmobRewardLinker() {
        super(TAG);
        LogUtils.d(mTag, "AdmobRewardLinker: 创建实例");
        // The close-callback fix is attempted with the Audience Network activity. Any Throwable,
        // including a missing class, is caught and printed, so building the static instance never
        // fails class initialization.
        try {
            fixCloseCallback(TAG, AudienceNetworkActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        LogUtils.d(TAG, "onRewardedVideoAdFailedToLoad: ", errorCode);
        invokeOutLoadFailed(errorCode);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        LogUtils.d(TAG, "onRewardedVideoAdLoaded: ");
        // Load success from the SDK callback passes false; AdmobRewardOpt passes true for an
        // already-cached ad.
        invokeOutLoadSuccess(false);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        LogUtils.v(mTag, "onRewardedVideoAdOpened: ");
        invokeOutLoaderOnAdShowed();
    }

    @Override
    public void onRewardedVideoStarted() {
        LogUtils.v(mTag, "onRewardedVideoStarted: ");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        LogUtils.v(mTag, "onRewardedVideoAdClosed: ");
        invokeOutLoaderOnAdClosed();
    }

    /**
     * The reward callback, not onRewardedVideoCompleted, raises the video-finished event.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        LogUtils.v(mTag, "onRewarded: ", rewardItem);
        invokeOutLoaderOnAdVideoPlayFinish();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        LogUtils.v(mTag, "onRewardedVideoAdLeftApplication: ");
        invokeOutLoaderOnAdClicked();
    }

    @Override
    public void onRewardedVideoCompleted() {
        LogUtils.v(mTag, "onRewardedVideoCompleted: ");
    }

}

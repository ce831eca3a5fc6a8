// Stand-in for Google Mobile Ads (old API): the SDK's start and its one rewarded video instance.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static Context sContext;
    private static RewardedVideoAd sRewardedVideoAd;

    public static void initialize(Context context, String appId) {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sContext != app) {
            sContext = app;
            sRewardedVideoAd = new RewardedVideoAd(app);
        }
        return sRewardedVideoAd;
    }
}

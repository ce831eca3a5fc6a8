/*
 * Holds the ad position ids and the ordered opt lists that AdPool hands to its reward and
 * interstitial requesters. The id getters switch to test ids when the core params report a test
 * server.
 */
package com.cs.bd.luckydog.core.ad;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.ad.interstitial.AdmobInterstitialOpt;
import com.cs.bd.luckydog.core.ad.interstitial.ApplovinInterstitialOpt;
import com.cs.bd.luckydog.core.ad.reward.AdmobRewardOpt;
import com.cs.bd.luckydog.core.ad.reward.ApplovinRewardOpt;

public class Ads {
    private static final int REWARD_ID = 8231;
    private static final int TEST_REWARD_ADMOB = 625;
    private static final int TEST_REWARD_APPLOVIN = 669;

    private static final int INTERSTITIAL_ID = 8230;
    private static final int TEST_INTERSTITIAL_ADMOB = 624;
    private static final int TEST_INTERSTITIAL_APPLOVIN = 668;

    /**
     * Given to the reward requester as its opts, in this order.
     */
    public static final SimpleAdOpt[] REWARD_OPTS = new SimpleAdOpt[]{
            AdmobRewardOpt.INSTANCE,
            ApplovinRewardOpt.INSTANCE
    };

    /**
     * Given to the interstitial requester as its opts, in this order.
     */
    public static final SimpleAdOpt[] INTERSTITIAL_AD_OPTS = new SimpleAdOpt[]{
            AdmobInterstitialOpt.INSTANCE,
            ApplovinInterstitialOpt.INSTANCE
    };

    public static final String TAG = "Ads";

    static int getRewardAdId() {
        // Returns the test id when the params report a test server, and the production id
        // otherwise.
        return LuckyDogCore.getInstance().getParams().isTestServer()
                ? TEST_REWARD_ADMOB
                : REWARD_ID;
    }

    static int getInterstitialId() {
        // Same switch as getRewardAdId, for the interstitial position.
        return LuckyDogCore.getInstance().getParams().isTestServer()
                ? TEST_INTERSTITIAL_ADMOB
                : INTERSTITIAL_ID;
    }
}

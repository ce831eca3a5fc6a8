/*
 * Maps the slot-machine AB style number to a view strategy and decides whether a spin should be
 * followed by an ad. getSlotStrategy turns a style number into a constant, falling back to
 * DISABLE, and newInstance creates that constant's strategy class by reflection. The needShowAd
 * overloads get a rotate count, either passed in or read from the earn-config event record. They
 * then compare it with an ad-opportunity threshold, taken from a build-time override when one is
 * set and from the AB config otherwise.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.cs.bd.luckydog.core.BuildConfig;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.ITimestampHolder;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;

/**
 * 老虎机视图相关策略，管理不同策略下的业务逻辑<p/>
 * <li> 无内容策略
 * <li> 默认策略
 */
public enum SlotViewStrategies {
    /**
     * 空白
     */
    DISABLE(null),
    /**
     * 默认策略
     */
    DEFAULT(DefaultSlotStrategy.class),
    REWARD_FIRST(RewardFirstSlotStrategy.class),
    SPIN(SpinSlotStrategy.class),
    AD_FIRST(AdFirstSlotStrategy.class),
    /**
     * 不在广告之后奖励的策略
     */
    REWARD_ONCE(RewardOnceStrategy.class),

    ;

    public static final String TAG = "SlotViewStrategies";

    @Nullable
    public final Class<? extends SimpleView> mClz;

    SlotViewStrategies(@Nullable Class<? extends SimpleView> clz) {
        mClz = clz;
    }

    /**
     * The style number is the ordinal: DISABLE 0, DEFAULT 1, REWARD_FIRST 2, SPIN 3, AD_FIRST 4,
     * REWARD_ONCE 5. Reordering or inserting constants changes which strategy an AB style selects.
     */
    public int getAbStyle() {
        return ordinal();
    }

    public boolean isAvailable() {
        return this != DISABLE;
    }

    /**
     * True for every constant except REWARD_ONCE. The instance overloads pass it as rewardFirst,
     * which picks the >= comparison instead of >.
     */
    public boolean isRewardAfterAd() {
        return this != REWARD_ONCE;
    }

    public boolean needShowAd(Context context, int rotateCount) {
        return needShowAd(context, rotateCount, isRewardAfterAd());
    }

    public boolean needShowAd(Context context, ITimestampHolder holder, int eventId) {
        return needShowAd(context, holder, eventId, isRewardAfterAd());
    }

    /**
     * The record is looked up by the holder's mapped current timestamp and the event id, and its
     * second value is cast to Integer and used as the rotate count. With no record the count stays
     * 0.
     */
    public static boolean needShowAd(Context context, ITimestampHolder holder, int eventId, boolean rewardFirst) {
        int result = 0;
        Pair eventRecord = Configs.getInstance(context).getEarnConfig().getEventRecord(
                holder.mapNowTimestamp(), eventId
        );
        if (eventRecord != null) {
            result = (Integer) eventRecord.second;
        }

        return needShowAd(context, result, rewardFirst);
    }

    public static boolean needShowAd(Context context, int rotateCount, boolean rewardFirst) {
        boolean result = false;

        // A build value that is not a number parses to -1. Any value of 0 or more overrides the AB
        // config.
        int adOpportunity = DataUtil.parseInt(BuildConfig.FORCE_AD_OPPORTUNITY, -1);
        if (adOpportunity >= 0) {
            LogUtils.d(TAG, "needShowAd: 本地配置生效，强制设置 adOpportunity 为 ", adOpportunity);
        } else {
            adOpportunity = Configs.getInstance(context).getAbConfig().getProperties().getAdOpportunity();
        }

        LogUtils.d(TAG, "needShowAd: 当前老虎机转动次数=" + rotateCount + "   ab配置次数：" + adOpportunity);
        // Example with adOpportunity 3: with rewardFirst true an ad is due from rotateCount 3,
        // with false only from 4. With adOpportunity 0 and rewardFirst true, even a count of 0
        // shows an ad.
        if (rewardFirst) {
            if (rotateCount >= adOpportunity) {
                result = true;
            }
        } else {
            if (rotateCount > adOpportunity) {
                result = true;
            }
        }
        return result;
    }

    @NonNull
    public static SlotViewStrategies getSlotStrategy(int style) {
        SlotViewStrategies strategy = DataUtil.get(values(), style);
        // Any style that yields no constant becomes DISABLE, so callers never get null.
        if (strategy == null) {
            strategy = DISABLE;
        }
        return strategy;
    }

    @Nullable
    public AbsSlotStateStrategy newInstance() {
        Class<? extends SimpleView> clz = mClz;
        if (clz != null) {
            try {
                // The class needs an accessible no-argument constructor and must be an
                // AbsSlotStateStrategy. Any reflection or cast failure is caught, logged, and ends
                // in null.
                return (AbsSlotStateStrategy) clz.newInstance();
            } catch (Exception e) {
                LogUtils.d(TAG, "newInstance: 反射创建" + mClz + "出现异常");
            }
        }
        return null;
    }
}

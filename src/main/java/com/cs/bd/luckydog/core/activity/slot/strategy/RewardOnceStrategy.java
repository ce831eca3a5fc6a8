/*
 * A slot view strategy with no members beyond AbsSlotStateStrategy's.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

public class RewardOnceStrategy extends AbsSlotStateStrategy {
}

/*
 * An empty slot view strategy built on AbsSlotStateStrategy alone.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

public class RewardFirstSlotStrategy extends AbsSlotStateStrategy {
}

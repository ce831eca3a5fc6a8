/*
 * An empty slot view strategy; it inherits everything from AbsSlotStateStrategy.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

public class SpinSlotStrategy extends AbsSlotStateStrategy {
}

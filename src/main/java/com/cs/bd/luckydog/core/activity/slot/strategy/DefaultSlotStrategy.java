/*
 * A slot view strategy that adds nothing to AbsSlotStateStrategy.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

public class DefaultSlotStrategy extends AbsSlotStateStrategy {
}

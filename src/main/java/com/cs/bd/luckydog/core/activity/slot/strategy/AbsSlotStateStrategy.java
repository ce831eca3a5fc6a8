package com.cs.bd.luckydog.core.activity.slot.strategy;

import com.cs.bd.luckydog.core.activity.base.SimpleView;

/**
 * The base of the slot machine's view strategies that SlotViewStrategies makes.
 */
public abstract class AbsSlotStateStrategy extends SimpleView {
}

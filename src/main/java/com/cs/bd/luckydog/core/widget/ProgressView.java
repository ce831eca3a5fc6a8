/*
 * Custom View that keeps a fraction between 0 and 1. On every onDraw it paints a rectangle of that
 * share of its width, starting at the left edge, in one fixed color.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar filled from the left by current / max; the background is the track.
 */
public class ProgressView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mProgress;

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFFFF9800);
	}

	public void setProgress(float current, float max) {
		// Clamped to the range 0 to 1. A zero or negative max gives 0 instead of dividing: (15,
		// 10) gives 1, (5, 20) gives 0.25, and (3, 0) gives 0.
		mProgress = max > 0 ? Math.max(0F, Math.min(1F, current / max)) : 0F;
		// Schedules onDraw so the new width is painted.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The filled width is the view width times the fraction; a 200 px view at 0.25 fills 50 px
		// from the left.
		canvas.drawRect(0, 0, getWidth() * mProgress, getHeight(), mPaint);
	}
}

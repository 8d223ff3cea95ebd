/*
 * Draws the whole width in light gray, then an orange rectangle from the left edge. setPercent
 * stores the value and invalidates, so onDraw repaints with it.
 */
package com.mirenor.mclibrary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A horizontal bar filled to a percent between 0 and 1. */
public class CustomProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double percent;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.parseColor("#FF9800"));
    }

    public void setPercent(double percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // percent is not clamped here. Example: 0.25 on a 400 px wide view fills 0 to 100 px.
        canvas.drawRect(0, 0, (float) (getWidth() * percent), getHeight(), progressPaint);
    }
}

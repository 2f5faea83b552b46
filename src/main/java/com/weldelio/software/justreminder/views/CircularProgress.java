/*
 * Draws a 270-degree arc whose start angle comes from the wall clock on every frame, so the arc
 * makes one full turn each TURN_MS milliseconds. Each onDraw asks for the next frame while the
 * view is VISIBLE, so the spin needs no timer or stored animation state.
 */
package com.weldelio.software.justreminder.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate progress spinner: a turning arc that redraws itself while visible.
 */
public class CircularProgress extends View {
    /**
     * Length of one full turn. A clock reading that ends in 300 ms gives a start angle of 300 *
     * 360 / 1200 = 90 degrees.
     */
    private static final long TURN_MS = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF2196F3);
        // The stroke is 4 density-independent pixels wide, for example 12 px at density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so insetting by half its width keeps the whole
        // stroke inside the padding.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        float start = (System.currentTimeMillis() % TURN_MS) * 360f / TURN_MS;
        canvas.drawArc(bounds, start, 270f, false, paint);
        // A new frame is requested only while VISIBLE, so once the view is hidden or gone this
        // draw is the last in the loop.
        if (getVisibility() == VISIBLE) postInvalidateOnAnimation();
    }
}

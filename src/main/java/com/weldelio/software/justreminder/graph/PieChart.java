/*
 * Holds an ordered list of ChartItems that clear and addItem change, each change calling
 * invalidate so the view redraws. Every draw recomputes the total and paints slices clockwise from
 * the top in a square at the left, then the titles stacked to its right in the same colours.
 */
package com.weldelio.software.justreminder.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its ChartItems as a pie, each slice sized by its share of the sum of the values, with the
 * titles listed beside it in the slice colours.
 */
public class PieChart extends View {
    private final List<ChartItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 14 scaled pixels, so the text follows the user's font size setting.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void clear() {
        items.clear();
        invalidate();
    }

    public void addItem(ChartItem item) {
        items.add(item);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (ChartItem item : items) total += item.getValue();
        // The pie side is half the width or the full height, whichever is smaller, leaving the
        // right half for titles; e.g. a 600x200 view gives 200.
        float size = Math.min(getWidth() / 2f, getHeight());
        oval.set(0, 0, size, size);
        // An arc angle of -90 points straight up; positive sweeps turn clockwise.
        float start = -90;
        float lineHeight = paint.getTextSize() * 1.5f;
        for (int i = 0; i < items.size(); i++) {
            ChartItem item = items.get(i);
            paint.setColor(item.getColor());
            // A total of zero or less draws no slices, which also avoids dividing by zero, but
            // titles are still drawn.
            if (total > 0) {
                // E.g. values 1, 1 and 2 give a total of 4 and sweeps of 90, 90 and 180 degrees.
                float sweep = item.getValue() * 360f / total;
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
            if (item.getTitle() != null) {
                // Baselines step down one line height per item, and the text starts one line
                // height to the right of the pie.
                canvas.drawText(item.getTitle(), size + lineHeight, lineHeight * (i + 1), paint);
            }
        }
    }
}

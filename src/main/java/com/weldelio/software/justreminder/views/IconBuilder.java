/*
 * A ShapeDrawable whose oval is filled with its paint colour, and over which draw() centres one
 * line of text. The Builder only holds the text settings. buildRound copies them into the
 * drawable's own text paint and fixes the text's case at that moment, so later calls on the same
 * Builder do not change icons that are already built.
 */
package com.weldelio.software.justreminder.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round icon filled with one colour with a short text drawn in its centre. Built through
 * builder().beginConfig()...endConfig().buildRound(text, color); a color of 0 leaves only the text.
 */
public class IconBuilder extends ShapeDrawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private IconBuilder(Builder builder, String text, int color) {
        super(new OvalShape());
        getPaint().setColor(color);
        // Case is changed once, at build time, using the default locale. With toUpperCase set, a
        // null text throws here.
        this.text = builder.toUpperCase ? text.toUpperCase() : text;
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.font);
        textPaint.setFakeBoldText(builder.bold);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The size is in pixels, as Paint takes it.
        textPaint.setTextSize(builder.fontSize);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // This puts the text's vertical middle on the bounds centre. Ascent is negative: with
        // centerY 50, ascent -20 and descent 6, y = 50 - (6 - 20) / 2 = 57.
        float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.centerX(), y, textPaint);
    }

    /**
     * Collects the text settings; beginConfig and endConfig only return it.
     */
    public static class Builder {
        private int textColor = 0xFFFFFFFF;
        private Typeface font = Typeface.DEFAULT;
        /**
         * The pixel text size stays 0 until fontSize is called.
         */
        private int fontSize;
        /**
         * Both flags only ever turn on; a Builder has no way to switch them back off.
         */
        private boolean bold, toUpperCase;

        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder fontSize(int size) {
            fontSize = size;
            return this;
        }

        public Builder bold() {
            bold = true;
            return this;
        }

        public Builder toUpperCase() {
            toUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public IconBuilder buildRound(String text, int color) {
            return new IconBuilder(this, text, color);
        }
    }
}

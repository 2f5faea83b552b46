/*
 * Draws a rounded, shadowed button with centred text and a circular ripple that starts at the
 * touch point. onTouchEvent moves a state field between idle (1), pressed (2) and released (3) and
 * stamps pressTime. onDraw derives the ripple radius, ripple alpha and shadow strength from the
 * time since that stamp over a 200 ms span. It keeps requesting frames while pressed or releasing.
 * Colours, corner radius, text, font and shadow geometry come from styled attributes with resource
 * defaults, and setters can change several of them later.
 */
package com.weldelio.software.justreminder.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradatra.reminder.beta.R;

public class PaperButton extends View {
    private static final String TAG = PaperButton.class.getSimpleName();
    /**
     * 1 is idle, 2 is pressed (ripple growing) and 3 is released (ripple fading).
     */
    private int state = 1;

    /**
     * Built on first use from the view's size at that moment and inset by padding on every side.
     */
    private RectF bounds;
    private int padding;

    /**
     * Ripple centre in view coordinates, set on ACTION_DOWN.
     */
    private Point touchPoint = new Point();
    /**
     * Start of the current animation phase, reset on both press and release.
     */
    private long pressTime;

    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text;

    private int backgroundColor;
    private int textColor;
    private int shadowColor;
    private int textSize;
    private int cornerRadius;

    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;

    /**
     * The view's rectangle in parent coordinates, captured on ACTION_DOWN, so ACTION_MOVE can test
     * whether the finger left it.
     */
    private Rect viewBounds;
    /**
     * Built lazily from the same rounded rectangle as the background.
     */
    private Path clipPath;
    /**
     * Set once the finger leaves the view; it stops the click and release animation on ACTION_UP.
     */
    private boolean moved;

    public PaperButton(Context context) {
        this(context, null);
    }

    public PaperButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        padding = getResources().getDimensionPixelSize(R.dimen.paper_padding);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PaperButton);

        backgroundColor = a.getColor(R.styleable.PaperButton_paper_backgroundColor, getResources().getColor(R.color.paper_button_color));
        shadowColor = a.getColor(R.styleable.PaperButton_paper_shadowColor, getResources().getColor(R.color.paper_button_shadow_color));
        cornerRadius = a.getDimensionPixelSize(R.styleable.PaperButton_paper_cornerRadius,
                getResources().getDimensionPixelSize(R.dimen.paper_button_corner_radius));

        text = a.getText(R.styleable.PaperButton_paper_text);
        textSize = a.getDimensionPixelSize(R.styleable.PaperButton_paper_textSize, getResources().getDimensionPixelSize(R.dimen.paper_text_size));
        textColor = a.getColor(R.styleable.PaperButton_paper_textColor, getResources().getColor(R.color.paper_text_color));
        String fontPath = a.getString(R.styleable.PaperButton_paper_font);
        if (fontPath != null)
            textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));

        shadowRadius = a.getFloat(R.styleable.PaperButton_paper_shadowRadius, 8);
        shadowDx = a.getFloat(R.styleable.PaperButton_paper_shadowDx, 0);
        shadowDy = a.getFloat(R.styleable.PaperButton_paper_shadowDy, 4);

        a.recycle();

        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // The shadow is drawn at 10% of the shadow colour's alpha when idle.
        backgroundPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, adjustAlpha(shadowColor, 0.1f));

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // The ripple colour is the background made 10% darker.
        ripplePaint.setColor(darken(backgroundColor));

        // Without this, onDraw would not be called for this view.
        setWillNotDraw(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders through a software layer, so the shadow layer on the rectangle and the clip
            // path are drawn where hardware acceleration would not draw them.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private int adjustAlpha(int color, float factor) {
        // Scales only the alpha, e.g. alpha 255 with factor 0.1f gives Math.round(25.5) = 26.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    private int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Lowers the HSV value by 10%, e.g. from 1.0 to 0.9.
        hsv[2] *= 0.9f;
        color = Color.HSVToColor(hsv);
        return color;
    }

    public void setColor(int color) {
        backgroundColor = color;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        // onDraw recomputes the shadow from shadowColor on each frame, so this exact colour lasts
        // only until the next draw.
        backgroundPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        invalidate();
    }

    public void setTextSize(int size) {
        textSize = size;
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setText(String t) {
        this.text = t;
        invalidate();
    }

    private RectF getRectF() {
        // Later calls return the same cached rectangle.
        if (bounds == null) {
            bounds = new RectF();
            bounds.left = padding;
            bounds.top = padding;
            bounds.right = getWidth() - padding;
            bounds.bottom = getHeight() - padding;
        }
        return bounds;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                viewBounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
                touchPoint.set(Math.round(event.getX()), Math.round(event.getY()));
                state = 2;
                pressTime = System.currentTimeMillis();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that left the bounds ends without a click or release ripple.
                if (!moved) {
                    state = 3;
                    pressTime = System.currentTimeMillis();
                    invalidate();
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                state = 1;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Event coordinates are local, so the view's left and top are added to compare
                // them with the parent-based viewBounds.
                if (!viewBounds.contains(getLeft() + (int) event.getX(), getTop() + (int) event.getY())) {
                    moved = true;
                    state = 1;
                    invalidate();
                }
                break;
        }

        // Consuming ACTION_DOWN is what makes the later MOVE and UP events of the gesture arrive
        // here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int radius = 0;
        int shadow = adjustAlpha(shadowColor, 0.1f);
        long now = System.currentTimeMillis();
        long diff = now - pressTime;

        switch (state) {
            case 1: // Idle state
                shadow = adjustAlpha(shadowColor, 0.1f);
                break;
            case 2: // Pressed state
                ripplePaint.setAlpha(255);
                if (diff < 200) {
                    // Grows from 0 to the full width over 200 ms. For example, a width of 300 at
                    // 100 ms gives 300*100/200 = 150, and the shadow factor at that moment is
                    // 0.1+0.3*0.5 = 0.25.
                    radius = Math.round(getWidth() * diff / 200);
                    shadow = adjustAlpha(shadowColor, 0.1f + 0.3f * diff / 200);
                } else {
                    radius = getWidth();
                    shadow = adjustAlpha(shadowColor, 0.4f);
                }
                // Requests another frame on each draw while pressed, even after the ripple has
                // reached full size.
                postInvalidate();
                break;
            case 3: // Release state
                if (diff < 200) {
                    // Fades from 255 to 0 while the radius grows from half the width to one and a
                    // half widths. For example, at 50 ms with width 300, the alpha is 255*150/200
                    // = 191 in long division, the radius is 150+75 = 225 and the shadow factor is
                    // 0.325.
                    int alpha = Math.round(255 * (200 - diff) / 200);
                    ripplePaint.setAlpha(alpha);
                    radius = getWidth() / 2 + Math.round(getWidth() * diff / 200);
                    float factor = 0.1f + 0.3f * (200 - diff) / 200;
                    shadow = adjustAlpha(shadowColor, factor);
                } else {
                    // After 200 ms the view falls back to idle with an invisible ripple; the
                    // postInvalidate below draws that final idle frame.
                    state = 1;
                    ripplePaint.setAlpha(0);
                    shadow = adjustAlpha(shadowColor, 0.1f);
                }
                postInvalidate();
                break;
        }

        backgroundPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadow);
        canvas.drawRoundRect(getRectF(), cornerRadius, cornerRadius, backgroundPaint);

        // The save and restore keep the clip from affecting the text drawn afterwards.
        canvas.save();

        if (state == 2 || state == 3) {
            if (clipPath == null) {
                clipPath = new Path();
                clipPath.addRoundRect(getRectF(), cornerRadius, cornerRadius, Path.Direction.CW);
            }
            // Keeps the ripple inside the rounded button shape instead of spreading over the
            // padding and shadow.
            canvas.clipPath(clipPath);
        }


        // When idle the radius is 0, so no ripple shows.
        canvas.drawCircle(touchPoint.x, touchPoint.y, radius, ripplePaint);

        canvas.restore();

        if (text != null && text.length() > 0) {
            // Centres the text vertically around half the height. Ascent is negative, so with
            // height 100, ascent -30 and descent 8 the baseline is 50 - (-22/2) = 61.
            int y = (int) (getHeight() / 2 - ((textPaint.descent() + textPaint.ascent()) / 2));
            // The x position is the centre because the text paint is aligned to CENTER.
            canvas.drawText(text.toString(), getWidth() / 2, y, textPaint);
        }
    }
}

package com.weldelio.software.justreminder.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * View show / hide animations and a compat drawable lookup.
 */
public class AnimationHelper {
    private static final long DURATION = 300;

    public static void hide(View view) {
        hide(view, true);
    }

    /**
     * Fades the view out (or at once when animate is false) and leaves it GONE.
     */
    public static void hide(final View view, boolean animate) {
        if (!animate) {
            view.setVisibility(View.GONE);
            return;
        }
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
    }

    /**
     * Makes the view VISIBLE, sliding it down from above when slide is true.
     */
    public static void show(View view, boolean slide) {
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
        if (slide) {
            view.setTranslationY(-view.getHeight());
            view.animate().translationY(0f).setDuration(DURATION);
        }
    }

    /**
     * Grows the view from zero height to its measured height and leaves it VISIBLE.
     */
    public static void expand(final View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int target = view.getMeasuredHeight();
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float time, Transformation t) {
                view.getLayoutParams().height = time == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (target * time);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view to zero height and leaves it GONE.
     */
    public static void collapse(final View view) {
        final int initial = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float time, Transformation t) {
                if (time == 1) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.getLayoutParams().height = initial - (int) (initial * time);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    /**
     * Drawable for a drawable or colour resource id.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}

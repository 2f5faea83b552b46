package com.weldelio.software.justreminder;

import com.dradatra.reminder.beta.R;

/**
 * Attribute sets of the app's custom views, declared in res/values/attrs.xml.
 */
public final class Styleable {

    /**
     * text, textSize, textColor, font, backgroundColor, cornerRadius, shadowRadius, shadowDx,
     * shadowDy, shadowColor, in this order.
     */
    public static final int[] PaperButton = R.styleable.PaperButton;

    private Styleable() {
    }
}

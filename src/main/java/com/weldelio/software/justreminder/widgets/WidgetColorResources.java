/*
 * Maps spinner positions in the widget settings screens to color and stroke drawable resource ids.
 * Both lookups have a fixed range plus four more entries offered only when
 * NotificationSupport.isSupported() is true. The stroke table has no white entry, so most of its
 * entries sit one position lower than the matching color.
 */
package com.weldelio.software.justreminder.widgets;

import com.weldelio.software.justreminder.module.NotificationSupport;
import com.dradatra.reminder.beta.R;

public class WidgetColorResources {

    /**
     * Positions 0 to 13 always resolve, and 14 to 17 resolve only when notification support is
     * reported. Without it, any position outside 0 to 13, negative ones included, gives colorBlue;
     * with it, positions outside 0 to 17 leave the result at 0. For example, 15 gives
     * colorDeepOrange with support and colorBlue without.
     */
    public static int getColorResource(int position){
        int color = 0;
        switch (position) {
            case 0:
                color = R.color.colorWhite;
                break;
            case 1:
                color = R.color.colorRed;
                break;
            case 2:
                color = R.color.colorViolet;
                break;
            case 3:
                color = R.color.colorLightCreen;
                break;
            case 4:
                color = R.color.colorGreen;
                break;
            case 5:
                color = R.color.colorLightBlue;
                break;
            case 6:
                color = R.color.colorBlue;
                break;
            case 7:
                color = R.color.colorYellow;
                break;
            case 8:
                color = R.color.colorOrange;
                break;
            case 9:
                color = R.color.colorGrey;
                break;
            case 10:
                color = R.color.colorPink;
                break;
            case 11:
                color = R.color.colorSand;
                break;
            case 12:
                color = R.color.colorBrown;
                break;
            case 13:
                color = android.R.color.transparent;
                break;
            default:
                // Only positions outside the fixed range reach this check, and it is evaluated on
                // every call.
                if (NotificationSupport.isSupported()) {
                    switch (position) {
                        case 14:
                            color = R.color.colorDeepPurple;
                            break;
                        case 15:
                            color = R.color.colorDeepOrange;
                            break;
                        case 16:
                            color = R.color.colorLime;
                            break;
                        case 17:
                            color = R.color.colorIndigo;
                            break;
                    }
                } else {
                    color = R.color.colorBlue;
                }
        }
        return color;
    }

    /**
     * Follows the same scheme one position lower. Positions 0 to 12 always resolve and 13 to 16
     * only with notification support. Any other position gives rectangle_stroke_blue without
     * support and 0 with it. For example, position 5 is rectangle_stroke_blue here but
     * colorLightBlue in getColorResource.
     */
    public static int getStrokeDrawableResource(int position){
        int drawable = 0;
        switch (position) {
            case 0:
                drawable = R.drawable.rectangle_stroke_red;
                break;
            case 1:
                drawable = R.drawable.rectangle_stroke_violet;
                break;
            case 2:
                drawable = R.drawable.rectangle_stroke_light_green;
                break;
            case 3:
                drawable = R.drawable.rectangle_stroke_green;
                break;
            case 4:
                drawable = R.drawable.rectangle_stroke_light_blue;
                break;
            case 5:
                drawable = R.drawable.rectangle_stroke_blue;
                break;
            case 6:
                drawable = R.drawable.rectangle_stroke_yellow;
                break;
            case 7:
                drawable = R.drawable.rectangle_stroke_orange;
                break;
            case 8:
                drawable = R.drawable.rectangle_stroke_grey;
                break;
            case 9:
                drawable = R.drawable.rectangle_stroke;
                break;
            case 10:
                drawable = R.drawable.rectangle_stroke_sand;
                break;
            case 11:
                drawable = R.drawable.rectangle_stroke_brown;
                break;
            case 12:
                drawable = R.drawable.rectangle_stroke_transparent;
                break;
            default:
                if (NotificationSupport.isSupported()) {
                    switch (position) {
                        case 13:
                            drawable = R.drawable.rectangle_stroke_deep_purple;
                            break;
                        case 14:
                            drawable = R.drawable.rectangle_stroke_deep_orange;
                            break;
                        case 15:
                            drawable = R.drawable.rectangle_stroke_lime;
                            break;
                        case 16:
                            drawable = R.drawable.rectangle_stroke_indigo;
                            break;
                    }
                } else {
                    drawable = R.drawable.rectangle_stroke_blue;
                }
                break;
        }
        return drawable;
    }
}

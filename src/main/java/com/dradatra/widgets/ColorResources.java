/*
 * Holds color resource identifiers as int constants in one final class that has no methods or
 * instance state. Most fields are compile-time constants set where they are declared, so their
 * values are copied into any class that reads them when that class is compiled, and changing a
 * number here means rebuilding those classes too. Two fields, colorWhite and grey_x, are blank
 * finals filled in by the static initializer at the end. They are read at run time once the class
 * has been initialized, and they cannot appear as case labels in a switch.
 */
package com.dradatra.widgets;

/**
 * Color resource identifiers.
 */
public final class ColorResources {

    /**
     * Field order does not follow numeric order: this first field is 2131624179, while
     * abc_input_method_navigation_guard below is 2131623936. Code must not derive one identifier
     * from another by adding an offset.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131624179;

    public static final int abc_background_cache_hint_selector_material_light = 2131624180;

    public static final int abc_color_highlight_material = 2131624181;

    public static final int abc_input_method_navigation_guard = 2131623936;

    public static final int abc_primary_text_disable_only_material_dark = 2131624182;

    public static final int abc_primary_text_disable_only_material_light = 2131624183;

    public static final int abc_primary_text_material_dark = 2131624184;

    public static final int abc_primary_text_material_light = 2131624185;

    /**
     * abc_search_url_text is 2131624186, yet its _normal, _pressed and _selected siblings are
     * 2131623937 to 2131623939, so similar names do not mean adjacent values.
     */
    public static final int abc_search_url_text = 2131624186;

    public static final int abc_search_url_text_normal = 2131623937;

    public static final int abc_search_url_text_pressed = 2131623938;

    public static final int abc_search_url_text_selected = 2131623939;

    public static final int abc_secondary_text_material_dark = 2131624187;

    public static final int abc_secondary_text_material_light = 2131624188;

    /**
     * accent_color, accent_material_dark and accent_material_light run 2131623940, 2131623941 and
     * 2131623942, but the background pair that follows starts at 2131623944, so the sequence has
     * gaps as well as jumps.
     */
    public static final int accent_color = 2131623940;

    public static final int accent_material_dark = 2131623941;

    public static final int accent_material_light = 2131623942;

    public static final int background_floating_material_dark = 2131623944;

    public static final int background_floating_material_light = 2131623945;

    public static final int background_material_dark = 2131623946;

    public static final int background_material_light = 2131623947;

    public static final int blue = 2131623949;

    public static final int bright_foreground_disabled_material_dark = 2131623950;

    public static final int bright_foreground_disabled_material_light = 2131623951;

    public static final int bright_foreground_inverse_material_dark = 2131623952;

    public static final int bright_foreground_inverse_material_light = 2131623953;

    public static final int bright_foreground_material_dark = 2131623954;

    public static final int bright_foreground_material_light = 2131623955;

    public static final int button_material_dark = 2131623956;

    public static final int button_material_light = 2131623957;

    public static final int cardview_dark_background = 2131623959;

    public static final int cardview_light_background = 2131623960;

    public static final int cardview_shadow_end_color = 2131623961;

    public static final int cardview_shadow_start_color = 2131623962;

    /**
     * colorPrimary and colorPrimaryDark are plain compile-time constants, unlike colorWhite below,
     * so their values are inlined at each use site.
     */
    public static final int colorPrimary = 2131624019;

    public static final int colorPrimaryDark = 2131624020;

    /**
     * This field has no initializer here. Its value is assigned once in the static block, which
     * Java requires for a blank static final before class initialization completes; removing that
     * assignment would stop the class compiling.
     */
    public static final int colorWhite;

    public static final int cyan = 2131624073;

    public static final int dim_foreground_disabled_material_dark = 2131624086;

    public static final int dim_foreground_disabled_material_light = 2131624087;

    public static final int dim_foreground_material_dark = 2131624088;

    public static final int dim_foreground_material_light = 2131624089;

    public static final int drawerArrowColor = 2131624092;

    public static final int foreground_material_dark = 2131624096;

    public static final int foreground_material_light = 2131624097;

    public static final int green = 2131624098;

    public static final int green_teal = 2131624099;

    /**
     * This is a blank final like colorWhite and is assigned in the static block. Because it is not
     * a constant expression, reading it causes ColorResources to be initialized instead of the
     * value being folded into the caller.
     */
    public static final int grey_x;

    public static final int highlighted_text_material_dark = 2131624112;

    public static final int highlighted_text_material_light = 2131624113;

    public static final int hint_foreground_material_dark = 2131624114;

    public static final int hint_foreground_material_light = 2131624115;

    public static final int lime = 2131624116;

    public static final int material_blue_grey_800 = 2131624118;

    public static final int material_blue_grey_900 = 2131624119;

    public static final int material_blue_grey_950 = 2131624120;

    public static final int material_deep_teal_200 = 2131624121;

    public static final int material_deep_teal_500 = 2131624122;

    public static final int material_grey_100 = 2131624124;

    public static final int material_grey_300 = 2131624125;

    public static final int material_grey_50 = 2131624126;

    public static final int material_grey_600 = 2131624127;

    public static final int material_grey_800 = 2131624128;

    public static final int material_grey_850 = 2131624129;

    public static final int material_grey_900 = 2131624130;

    public static final int navigationBarColor = 2131624132;

    public static final int primary_dark_material_dark = 2131624137;

    public static final int primary_dark_material_light = 2131624138;

    public static final int primary_material_dark = 2131624139;

    public static final int primary_material_light = 2131624140;

    public static final int primary_text_default_material_dark = 2131624141;

    public static final int primary_text_default_material_light = 2131624142;

    public static final int primary_text_disabled_material_dark = 2131624143;

    public static final int primary_text_disabled_material_light = 2131624144;

    public static final int psts_background_tab_pressed = 2131624145;

    public static final int psts_background_tab_pressed_ripple = 2131624146;

    public static final int purple = 2131624147;

    public static final int red = 2131624148;

    public static final int ripple_material_dark = 2131624149;

    public static final int ripple_material_light = 2131624150;

    public static final int secondary_text_default_material_dark = 2131624151;

    public static final int secondary_text_default_material_light = 2131624152;

    public static final int secondary_text_disabled_material_dark = 2131624153;

    public static final int secondary_text_disabled_material_light = 2131624154;

    public static final int statusBarColor = 2131624159;

    public static final int switch_thumb_disabled_material_dark = 2131624160;

    public static final int switch_thumb_disabled_material_light = 2131624161;

    /**
     * The switch_thumb_material pair is 2131624194 and 2131624195, above the neighbouring
     * switch_thumb_disabled and switch_thumb_normal values. This is another place where
     * declaration order and numbers diverge.
     */
    public static final int switch_thumb_material_dark = 2131624194;

    public static final int switch_thumb_material_light = 2131624195;

    public static final int switch_thumb_normal_material_dark = 2131624162;

    public static final int switch_thumb_normal_material_light = 2131624163;

    static {
        // This block runs once when the class is initialized. Both assignments must stay here,
        // each field set exactly once, or the code will not compile.
        colorWhite = 2131624050;
        grey_x = 2131624109;
    }

}

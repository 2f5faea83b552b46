/*
 * Holds identifier values as int constants in a final class with no methods. Most are compile-time
 * constants written in their declarations and inlined into whatever code reads them, so changing
 * one requires recompiling its users. Eleven fields are blank finals that get their values in the
 * static initializer at the bottom. These are read from this class at run time and, not being
 * constant expressions, cannot be used as switch case labels.
 */
package com.dradatra.widgets;

/**
 * The class declares no constructor, so Java supplies a public no-argument one; only the static
 * fields carry meaning.
 */
public final class IdResources {

    /**
     * Values are not ordered by field name: action0 is 2131690161, while action_bar is 2131689608
     * and action_bar_activity_content is 2131689472. No identifier can be computed from a
     * neighbouring one.
     */
    public static final int action0 = 2131690161;

    public static final int action_bar = 2131689608;

    public static final int action_bar_activity_content = 2131689472;

    public static final int action_bar_container = 2131689607;

    public static final int action_bar_root = 2131689603;

    public static final int action_bar_spinner = 2131689473;

    public static final int action_bar_subtitle = 2131689577;

    public static final int action_bar_title = 2131689576;

    public static final int action_context_bar = 2131689609;

    public static final int action_divider = 2131690165;

    public static final int action_menu_divider = 2131689474;

    public static final int action_menu_presenter = 2131689475;

    public static final int action_mode_bar = 2131689605;

    public static final int action_mode_bar_stub = 2131689604;

    public static final int action_mode_close_button = 2131689578;

    public static final int activity_chooser_view_content = 2131689579;

    public static final int alertTitle = 2131689591;

    public static final int always = 2131689544;

    public static final int beginning = 2131689537;

    public static final int bold = 2131689549;

    public static final int buttonPanel = 2131689586;

    /**
     * This is a blank final; its value, 2131689901, is assigned in the static block, and removing
     * that assignment would stop the class compiling.
     */
    public static final int calendar_gridview;

    public static final int cancel_action = 2131690162;

    /**
     * This is also set in the static block, to 2131689945. The monthYear, pagerCard and titleCard
     * fields below are likewise blank finals.
     */
    public static final int card;

    public static final int checkbox = 2131689600;

    public static final int chronometer = 2131690167;

    public static final int collapseActionView = 2131689545;

    public static final int container = 2131689671;

    public static final int contentPanel = 2131689592;

    public static final int custom = 2131689598;

    public static final int customPanel = 2131689597;

    public static final int decor_content_parent = 2131689606;

    public static final int default_activity_button = 2131689582;

    public static final int disableHome = 2131689498;

    public static final int edit_query = 2131689610;

    public static final int end = 2131689519;

    public static final int end_padder = 2131690171;

    public static final int expand_activities_button = 2131689580;

    public static final int expanded_menu = 2131689599;

    public static final int home = 2131689487;

    public static final int homeAsUp = 2131689499;

    public static final int icon = 2131689584;

    public static final int ifRoom = 2131689546;

    public static final int image = 2131689581;

    /**
     * imageView and textView are blank finals, while the similarly named image and text are
     * ordinary constants. Only the latter two can serve as switch case labels.
     */
    public static final int imageView;

    public static final int info = 2131690170;

    public static final int italic = 2131689550;

    public static final int item_touch_helper_previous_elevation = 2131689488;

    /**
     * line1 and line3 are 2131690166 and 2131690169, with text2 at 2131690168 between them, so
     * numbers interleave across fields with unrelated names.
     */
    public static final int line1 = 2131690166;

    public static final int line3 = 2131690169;

    public static final int listMode = 2131689495;

    public static final int list_item = 2131689583;

    public static final int media_actions = 2131690164;

    public static final int middle = 2131689538;

    public static final int monthYear;

    public static final int months_infinite_pager;

    public static final int multiply = 2131689525;

    public static final int never = 2131689547;

    public static final int none = 2131689500;

    public static final int normal = 2131689496;

    public static final int pagerCard;

    public static final int parentPanel = 2131689588;

    public static final int progress_circular = 2131689490;

    public static final int progress_horizontal = 2131689491;

    public static final int psts_tab_title = 2131690172;

    public static final int radio = 2131689602;

    public static final int screen = 2131689526;

    public static final int scrollIndicatorDown = 2131689596;

    public static final int scrollIndicatorUp = 2131689593;

    public static final int scrollView = 2131689594;

    public static final int search_badge = 2131689612;

    public static final int search_bar = 2131689611;

    public static final int search_button = 2131689613;

    public static final int search_close_btn = 2131689618;

    public static final int search_edit_frame = 2131689614;

    public static final int search_go_btn = 2131689620;

    public static final int search_mag_icon = 2131689615;

    public static final int search_plate = 2131689616;

    public static final int search_src_text = 2131689617;

    public static final int search_voice_btn = 2131689621;

    public static final int select_dialog_listview = 2131689622;

    public static final int shortcut = 2131689601;

    public static final int showCustom = 2131689501;

    public static final int showHome = 2131689502;

    public static final int showTitle = 2131689503;

    public static final int spacer = 2131689587;

    public static final int split_action_bar = 2131689492;

    public static final int src_atop = 2131689527;

    public static final int src_in = 2131689528;

    public static final int src_over = 2131689529;

    public static final int status_bar_latest_event_content = 2131690163;

    public static final int submit_area = 2131689619;

    public static final int tabMode = 2131689497;

    /**
     * task1 and task2 are blank finals set to 2131689899 and 2131689900 in the static block, so
     * this pair has adjacent values.
     */
    public static final int task1;

    public static final int task2;

    public static final int text = 2131690160;

    public static final int text2 = 2131690168;

    public static final int textSpacerNoButtons = 2131689595;

    public static final int textView;

    public static final int time = 2131689649;

    public static final int title = 2131689585;

    public static final int titleCard;

    public static final int title_template = 2131689590;

    public static final int topPanel = 2131689589;

    public static final int up = 2131689493;

    public static final int useLogo = 2131689504;

    /**
     * This is the last of the eleven blank finals; like the others it is assigned once in the
     * static initializer below.
     */
    public static final int weekday_gridview;

    public static final int withText = 2131689548;

    public static final int wrap_content = 2131689553;

    static {
        // This block executes once during class initialization and assigns every blank final
        // declared above exactly once, as Java requires. Any new blank final needs a matching line
        // here.
        calendar_gridview = 2131689901;
        card = 2131689945;
        imageView = 2131689666;
        monthYear = 2131689944;
        months_infinite_pager = 2131689948;
        pagerCard = 2131689947;
        task1 = 2131689899;
        task2 = 2131689900;
        textView = 2131689691;
        titleCard = 2131689943;
        weekday_gridview = 2131689946;
    }

}

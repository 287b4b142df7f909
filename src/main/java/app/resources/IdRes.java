/*
 * Holds named int constants that other classes read as IdRes.name; the class only stores numbers
 * and performs no lookup or logic. Most are compile-time constants whose literal gets copied into
 * each reading class at compile time. Others, such as drawer_layout, toolbar and the itv_ and ll_
 * names, are blank finals assigned in the static initializer and read from this class at run time.
 * Callers typically compare one of these ints against a number they receive, so the kind of field
 * decides whether a switch may be used.
 */
package app.resources;

/**
 * Final with only static members; no instance is needed to read any field.
 */
public final class IdRes {
    /**
     * action0 is 2131624165, far above action_bar at 2131624032 on the next line. Alphabetical
     * position says nothing about a field's number.
     */
    public static final int action0 = 2131624165;
    public static final int action_bar = 2131624032;
    public static final int action_bar_activity_content = 2131623936;
    public static final int action_bar_container = 2131624031;
    public static final int action_bar_root = 2131624027;
    public static final int action_bar_spinner = 2131623937;
    public static final int action_bar_subtitle = 2131624004;
    public static final int action_bar_title = 2131624003;
    public static final int action_context_bar = 2131624033;
    public static final int action_divider = 2131624169;
    public static final int action_menu_divider = 2131623938;
    public static final int action_menu_presenter = 2131623939;
    public static final int action_mode_bar = 2131624029;
    public static final int action_mode_bar_stub = 2131624028;
    public static final int action_mode_close_button = 2131624005;
    public static final int activity_chooser_view_content = 2131624006;
    public static final int adjust_height = 2131623983;
    public static final int adjust_width = 2131623984;
    public static final int alertTitle = 2131624016;
    public static final int always = 2131623985;
    public static final int beginning = 2131623981;
    public static final int bottom = 2131623963;
    public static final int buttonPanel = 2131624022;
    public static final int cancel_action = 2131624166;
    public static final int center = 2131623964;
    public static final int center_horizontal = 2131623965;
    public static final int center_vertical = 2131623966;
    public static final int checkbox = 2131624024;
    public static final int chronometer = 2131624172;
    public static final int clip_horizontal = 2131623967;
    public static final int clip_vertical = 2131623968;
    public static final int collapseActionView = 2131623986;
    public static final int contentPanel = 2131624017;
    public static final int content_frame = 2131624055;
    public static final int custom = 2131624021;
    public static final int customPanel = 2131624020;
    public static final int cv_color = 2131624185;
    public static final int decor_content_parent = 2131624030;
    public static final int default_activity_button = 2131624009;
    public static final int dialog = 2131623993;
    public static final int disableHome = 2131623950;
    public static final int doubleRipple = 2131623990;
    /**
     * A blank final, so it is not a constant expression and cannot be a switch case label. An ==
     * comparison against it works, reading the value at run time after IdRes is initialized.
     */
    public static final int drawer_layout;
    public static final int dropdown = 2131623994;
    public static final int edit_query = 2131624034;
    public static final int end = 2131623969;
    public static final int end_padder = 2131624177;
    public static final int enterAlways = 2131623957;
    public static final int enterAlwaysCollapsed = 2131623958;
    public static final int exitUntilCollapsed = 2131623959;
    public static final int expand_activities_button = 2131624007;
    public static final int expanded_menu = 2131624023;
    public static final int fill = 2131623970;
    public static final int fill_horizontal = 2131623971;
    public static final int fill_vertical = 2131623972;
    public static final int fixed = 2131623995;
    public static final int home = 2131623940;
    public static final int homeAsUp = 2131623951;
    public static final int icon = 2131624011;
    public static final int ifRoom = 2131623987;
    public static final int image = 2131624008;
    public static final int info = 2131624176;
    public static final int item_touch_helper_previous_elevation = 2131623941;
    /**
     * These itv_ fields are blank finals, and their values do not follow name order either.
     * itv_twitter is 2131624061, itv_facebook 2131624062, itv_share 2131624063, itv_rate
     * 2131624064 and itv_feedback 2131624065.
     */
    public static final int itv_facebook;
    public static final int itv_feedback;
    public static final int itv_rate;
    public static final int itv_share;
    public static final int itv_twitter;
    public static final int iv_icon;
    public static final int left = 2131623973;
    public static final int left_drawer;
    public static final int line1 = 2131624170;
    public static final int line3 = 2131624174;
    public static final int listMode = 2131623947;
    public static final int list_item = 2131624010;
    public static final int ll_bottom = 2131624056;
    public static final int ll_item;
    public static final int ll_promotion_menu;
    public static final int lv_drawer_items;
    public static final int media_actions = 2131624168;
    public static final int middle = 2131623982;
    public static final int mini = 2131623980;
    public static final int multiply = 2131623998;
    public static final int never = 2131623988;
    public static final int none = 2131623952;
    public static final int normal = 2131623948;
    public static final int parallax = 2131623961;
    public static final int parentPanel = 2131624013;
    public static final int pin = 2131623962;
    public static final int plus_one_button;
    public static final int progress_circular = 2131623942;
    public static final int progress_horizontal = 2131623943;
    public static final int radio = 2131624026;
    public static final int rectangle = 2131623991;
    public static final int right = 2131623974;
    public static final int rv_color = 2131624186;
    public static final int screen = 2131623999;
    public static final int scroll = 2131623960;
    public static final int scrollView = 2131624018;
    public static final int scrollable = 2131623996;
    public static final int search_badge = 2131624036;
    public static final int search_bar = 2131624035;
    public static final int search_button = 2131624037;
    public static final int search_close_btn = 2131624042;
    public static final int search_edit_frame = 2131624038;
    public static final int search_go_btn = 2131624044;
    public static final int search_mag_icon = 2131624039;
    public static final int search_plate = 2131624040;
    public static final int search_src_text = 2131624041;
    public static final int search_voice_btn = 2131624045;
    public static final int select_dialog_listview = 2131624046;
    public static final int shortcut = 2131624025;
    public static final int showCustom = 2131623953;
    public static final int showHome = 2131623954;
    public static final int showTitle = 2131623955;
    public static final int simpleRipple = 2131623992;
    public static final int snackbar_action = 2131624164;
    public static final int snackbar_text = 2131624163;
    public static final int split_action_bar = 2131623944;
    public static final int src_atop = 2131624000;
    public static final int src_in = 2131624001;
    public static final int src_over = 2131624002;
    public static final int start = 2131623975;
    public static final int status_bar_latest_event_content = 2131624167;
    public static final int submit_area = 2131624043;
    public static final int tabMode = 2131623949;
    public static final int text = 2131624175;
    public static final int text2 = 2131624173;
    public static final int textSpacerNoButtons = 2131624019;
    public static final int time = 2131624171;
    public static final int title = 2131624012;
    public static final int title_template = 2131624015;
    /**
     * IdRes.toolbar (2131624048) and LayoutRes.toolbar (2130903115) are different numbers under
     * one name. Both are int, so passing one where the other belongs still compiles but supplies
     * the wrong number.
     */
    public static final int toolbar;
    public static final int top = 2131623976;
    public static final int topPanel = 2131624014;
    public static final int tv_color = 2131624188;
    public static final int tv_color_circle = 2131624187;
    public static final int tv_title;
    public static final int up = 2131623945;
    public static final int useLogo = 2131623956;
    /**
     * Set in the static block (2131624059) like the other blank finals here. If that number
     * changes, a reading class picks it up without being recompiled, which is not true of the
     * inline constants.
     */
    public static final int view_line;
    public static final int view_offset_helper = 2131623946;
    public static final int withText = 2131623989;
    public static final int wrap_content = 2131623997;

    static {
        // Assigns each blank final declared above exactly once when IdRes is initialized. A field
        // added here must keep its declaration free of an initializer, or compilation fails on the
        // double assignment.
        drawer_layout = 2131624054;
        itv_facebook = 2131624062;
        itv_feedback = 2131624065;
        itv_rate = 2131624064;
        itv_share = 2131624063;
        itv_twitter = 2131624061;
        iv_icon = 2131624157;
        left_drawer = 2131624057;
        ll_item = 2131624156;
        ll_promotion_menu = 2131624060;
        lv_drawer_items = 2131624058;
        plus_one_button = 2131624066;
        toolbar = 2131624048;
        tv_title = 2131624158;
        // Each assignment stands alone and reads no other field, so the order of these lines has
        // no effect.
        view_line = 2131624059;
    }
}

/*
 * Holds named int constants that other classes read as LayoutRes.name, with no behaviour of its
 * own. Most are compile-time constants copied into readers when they compile. Three fields,
 * activity_drawer_toggle, activity_drawer_toggle_wo_plus_one_button and item_drawer_list, are
 * blank finals set in the static initializer and read at run time.
 */
package app.resources;

public final class LayoutRes {
    /**
     * From abc_action_bar_title_item (2130903040) through abc_simple_dropdown_hint (2130903064),
     * each value is one more than the line before. That step does not hold further down, where
     * design_navigation_item is 2130903075.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_material = 2130903049;
    public static final int abc_dialog_title_material = 2130903050;
    public static final int abc_expanded_menu_layout = 2130903051;
    public static final int abc_list_menu_item_checkbox = 2130903052;
    public static final int abc_list_menu_item_icon = 2130903053;
    public static final int abc_list_menu_item_layout = 2130903054;
    public static final int abc_list_menu_item_radio = 2130903055;
    public static final int abc_popup_menu_item_layout = 2130903056;
    public static final int abc_screen_content_include = 2130903057;
    public static final int abc_screen_simple = 2130903058;
    public static final int abc_screen_simple_overlay_action_mode = 2130903059;
    public static final int abc_screen_toolbar = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    public static final int abc_select_dialog_material = 2130903063;
    public static final int abc_simple_dropdown_hint = 2130903064;
    /**
     * A blank final assigned in the static block (2130903067).
     * activity_drawer_toggle_wo_plus_one_button is a separate field with its own number
     * (2130903068), not derived from this one.
     */
    public static final int activity_drawer_toggle;
    public static final int activity_drawer_toggle_wo_plus_one_button;
    public static final int design_navigation_item = 2130903075;
    public static final int design_navigation_item_header = 2130903076;
    public static final int design_navigation_item_separator = 2130903077;
    public static final int design_navigation_item_subheader = 2130903078;
    public static final int design_navigation_menu = 2130903079;
    public static final int item_drawer_list;
    public static final int layout_snackbar = 2130903097;
    public static final int layout_snackbar_include = 2130903098;
    public static final int layout_tab_icon = 2130903099;
    public static final int layout_tab_text = 2130903100;
    public static final int notification_media_action = 2130903101;
    public static final int notification_media_cancel_action = 2130903102;
    public static final int notification_template_big_media = 2130903103;
    public static final int notification_template_big_media_narrow = 2130903104;
    public static final int notification_template_lines = 2130903105;
    public static final int notification_template_media = 2130903106;
    public static final int notification_template_part_chronometer = 2130903107;
    public static final int notification_template_part_time = 2130903108;
    public static final int select_dialog_item_material = 2130903109;
    public static final int select_dialog_multichoice_material = 2130903110;
    public static final int select_dialog_singlechoice_material = 2130903111;
    public static final int support_simple_spinner_dropdown_item = 2130903114;
    /**
     * LayoutRes.toolbar and IdRes.toolbar hold different numbers, so the class qualifier decides
     * which one a caller gets.
     */
    public static final int toolbar = 2130903115;
    public static final int view_color = 2130903116;

    static {
        // Gives each of the three blank finals its only assignment when LayoutRes initializes.
        // Until then they would read as 0, but the runtime completes this block before any outside
        // read returns.
        activity_drawer_toggle = 2130903067;
        activity_drawer_toggle_wo_plus_one_button = 2130903068;
        item_drawer_list = 2130903095;
    }
}

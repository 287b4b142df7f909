/*
 * Holds named int constants that other classes read as StringRes.name; nothing here formats or
 * loads text. Most are compile-time constants, so their numbers are fixed into each reading class
 * at its compile time. app_name, share, send_feedback and the navigation_drawer_ names are among
 * the blank finals that the static initializer assigns, and callers read those from this class at
 * run time. Several names repeat color names found in ColorRes but carry unrelated numbers.
 */
package app.resources;

public final class StringRes {
    /**
     * Literal-initialized, so it is a constant expression. It can appear in a switch case label or
     * an annotation value, and a change needs every reader recompiled.
     */
    public static final int abc_action_bar_home_description = 2131165184;
    /**
     * abc_action_bar_home_description_format is 2131165377, while abc_action_bar_home_description
     * is 2131165184. A shared prefix does not imply adjacent numbers.
     */
    public static final int abc_action_bar_home_description_format = 2131165377;
    public static final int abc_action_bar_home_subtitle_description_format = 2131165378;
    public static final int abc_action_bar_up_description = 2131165185;
    public static final int abc_action_menu_overflow_description = 2131165186;
    public static final int abc_action_mode_done = 2131165187;
    public static final int abc_activity_chooser_view_see_all = 2131165188;
    public static final int abc_activitychooserview_choose_application = 2131165189;
    public static final int abc_search_hint = 2131165379;
    public static final int abc_searchview_description_clear = 2131165190;
    public static final int abc_searchview_description_query = 2131165191;
    public static final int abc_searchview_description_search = 2131165192;
    public static final int abc_searchview_description_submit = 2131165193;
    public static final int abc_searchview_description_voice = 2131165194;
    public static final int abc_shareactionprovider_share_with = 2131165195;
    public static final int abc_shareactionprovider_share_with_application = 2131165196;
    public static final int abc_toolbar_collapse_description = 2131165380;
    public static final int accept = 2131165381;
    /**
     * A blank final assigned in the static block (2131165382). It is read at run time and cannot
     * be a case label, unlike its inline neighbours.
     */
    public static final int app_name;
    public static final int appbar_scrolling_view_behavior = 2131165383;
    public static final int auth_google_play_services_client_facebook_display_name = 2131165385;
    public static final int auth_google_play_services_client_google_display_name = 2131165386;
    /**
     * StringRes.blue is 2131165234 but ColorRes.blue is 2131558414. It is also a compile-time
     * constant here, while ColorRes.blue is a blank final, so the two differ both in number and in
     * how a reader obtains them.
     */
    public static final int blue = 2131165234;
    public static final int blue_grey = 2131165235;
    public static final int brown = 2131165237;
    public static final int common_android_wear_notification_needs_update_text = 2131165197;
    public static final int common_android_wear_update_text = 2131165198;
    public static final int common_android_wear_update_title = 2131165199;
    public static final int common_google_play_services_api_unavailable_text = 2131165200;
    public static final int common_google_play_services_enable_button = 2131165201;
    public static final int common_google_play_services_enable_text = 2131165202;
    public static final int common_google_play_services_enable_title = 2131165203;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131165204;
    public static final int common_google_play_services_install_button = 2131165205;
    public static final int common_google_play_services_install_text_phone = 2131165206;
    public static final int common_google_play_services_install_text_tablet = 2131165207;
    public static final int common_google_play_services_install_title = 2131165208;
    public static final int common_google_play_services_invalid_account_text = 2131165209;
    public static final int common_google_play_services_invalid_account_title = 2131165210;
    public static final int common_google_play_services_needs_enabling_title = 2131165211;
    public static final int common_google_play_services_network_error_text = 2131165212;
    public static final int common_google_play_services_network_error_title = 2131165213;
    public static final int common_google_play_services_notification_needs_update_title = 2131165214;
    public static final int common_google_play_services_notification_ticker = 2131165215;
    public static final int common_google_play_services_sign_in_failed_text = 2131165216;
    public static final int common_google_play_services_sign_in_failed_title = 2131165217;
    public static final int common_google_play_services_unknown_issue = 2131165218;
    public static final int common_google_play_services_unsupported_text = 2131165219;
    public static final int common_google_play_services_unsupported_title = 2131165220;
    public static final int common_google_play_services_update_button = 2131165221;
    public static final int common_google_play_services_update_text = 2131165222;
    public static final int common_google_play_services_update_title = 2131165223;
    public static final int common_google_play_services_updating_text = 2131165224;
    public static final int common_google_play_services_updating_title = 2131165225;
    public static final int common_open_on_phone = 2131165226;
    public static final int common_signin_button_text = 2131165389;
    public static final int common_signin_button_text_long = 2131165390;
    public static final int create_calendar_message = 2131165391;
    public static final int create_calendar_title = 2131165392;
    public static final int cyan = 2131165248;
    public static final int decline = 2131165393;
    public static final int deep_orange = 2131165250;
    public static final int deep_purple = 2131165251;
    public static final int degrees = 2131165252;
    public static final int effect_gamma = 2131165272;
    public static final int effect_rotate = 2131165278;
    public static final int failed_to_change_language;
    public static final int green = 2131165297;
    public static final int indigo = 2131165301;
    public static final int last_modified = 2131165305;
    public static final int light_blue = 2131165306;
    public static final int name = 2131165308;
    public static final int navigation_drawer_closed;
    public static final int navigation_drawer_open;
    public static final int pink = 2131165319;
    public static final int promotional_message;
    public static final int purple = 2131165329;
    public static final int rate_5_stars;
    public static final int red = 2131165331;
    public static final int send_feedback;
    public static final int share;
    public static final int sort = 2131165355;
    public static final int status_bar_notification_info_overflow = 2131165408;
    public static final int store_picture_message = 2131165409;
    public static final int store_picture_title = 2131165410;
    public static final int teal = 2131165361;
    public static final int theme = 2131165363;

    static {
        // Gives each blank final declared above its single assignment during class initialization.
        // Adding or removing a line here must match the declarations exactly, or compilation
        // fails.
        app_name = 2131165382;
        failed_to_change_language = 2131165398;
        navigation_drawer_closed = 2131165401;
        navigation_drawer_open = 2131165402;
        promotional_message = 2131165403;
        rate_5_stars = 2131165404;
        send_feedback = 2131165405;
        // No assignment reads another field, so these lines can be reordered without changing any
        // value.
        share = 2131165406;
    }
}

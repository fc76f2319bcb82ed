/*
 * Holds a flat table of integer ids under resource-style names, grouped by name prefix. The class
 * is abstract and declares only static fields, so it is used without instances. The fields are
 * public and static but not final, so they are not compile-time constants. Every reader fetches
 * the current value at run time, and any code can reassign a field, which changes it for all later
 * readers.
 */
package com.yahoo.newyi13n;

public abstract class ResourceIds {
    /**
     * The 27 abc_ ids run consecutively from 2131886092 through 2131886118, one apart in
     * declaration order.
     */
    public static int abc_action_bar_home_description = 2131886092;
    public static int abc_action_bar_up_description = 2131886093;
    public static int abc_action_menu_overflow_description = 2131886094;
    public static int abc_action_mode_done = 2131886095;
    public static int abc_activity_chooser_view_see_all = 2131886096;
    public static int abc_activitychooserview_choose_application = 2131886097;
    public static int abc_capital_off = 2131886098;
    public static int abc_capital_on = 2131886099;
    public static int abc_menu_alt_shortcut_label = 2131886100;
    public static int abc_menu_ctrl_shortcut_label = 2131886101;
    public static int abc_menu_delete_shortcut_label = 2131886102;
    public static int abc_menu_enter_shortcut_label = 2131886103;
    public static int abc_menu_function_shortcut_label = 2131886104;
    public static int abc_menu_meta_shortcut_label = 2131886105;
    public static int abc_menu_shift_shortcut_label = 2131886106;
    public static int abc_menu_space_shortcut_label = 2131886107;
    public static int abc_menu_sym_shortcut_label = 2131886108;
    public static int abc_prepend_shortcut_label = 2131886109;
    public static int abc_search_hint = 2131886110;
    public static int abc_searchview_description_clear = 2131886111;
    public static int abc_searchview_description_query = 2131886112;
    public static int abc_searchview_description_search = 2131886113;
    public static int abc_searchview_description_submit = 2131886114;
    public static int abc_searchview_description_voice = 2131886115;
    public static int abc_shareactionprovider_share_with = 2131886116;
    public static int abc_shareactionprovider_share_with_application = 2131886117;
    public static int abc_toolbar_collapse_description = 2131886118;
    /**
     * This is the lowest value in the table, 12 below the first abc_ id, even though it is
     * declared after that block.
     */
    public static int ANALYTICS_ENDPOINT_URL = 2131886080;
    public static int app_name = 2131886131;
    /**
     * The 18 common_ ids also run one apart, from 2131886199 through 2131886216.
     */
    public static int common_google_play_services_enable_button = 2131886199;
    public static int common_google_play_services_enable_text = 2131886200;
    public static int common_google_play_services_enable_title = 2131886201;
    public static int common_google_play_services_install_button = 2131886202;
    public static int common_google_play_services_install_text = 2131886203;
    public static int common_google_play_services_install_title = 2131886204;
    public static int common_google_play_services_notification_channel_name = 2131886205;
    public static int common_google_play_services_notification_ticker = 2131886206;
    public static int common_google_play_services_unknown_issue = 2131886207;
    public static int common_google_play_services_unsupported_text = 2131886208;
    public static int common_google_play_services_update_button = 2131886209;
    public static int common_google_play_services_update_text = 2131886210;
    public static int common_google_play_services_update_title = 2131886211;
    public static int common_google_play_services_updating_text = 2131886212;
    public static int common_google_play_services_wear_update_text = 2131886213;
    public static int common_open_on_phone = 2131886214;
    public static int common_signin_button_text = 2131886215;
    public static int common_signin_button_text_long = 2131886216;
    public static int do_not_sell_my_personal_info_link = 2131886438;
    /**
     * Declared before privacy_dashboard yet numbered one above it, so declaration order does not
     * follow numeric order here.
     */
    public static int privacy_dashboard_namespace = 2131886831;
    public static int privacy_dashboard = 2131886830;
    public static int search_menu_title = 2131886857;
    public static int status_bar_notification_info_overflow = 2131886883;
}

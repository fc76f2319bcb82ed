/*
 * Holds a table of named int values, one public static field per name. The names are in sorted
 * order, capitals first, and the values rise with them, in runs that step by one with gaps
 * between. The fields are not final, so they are not compile-time constants: any code can reassign
 * them, readers see the current value, and they cannot serve as switch case labels.
 */
package com.yahoo.android.yconfig;

/**
 * Abstract and holding only static fields, so it is used through the class name and never
 * instantiated directly.
 */
public abstract class ResourceIds {
    /**
     * These eleven capitalized names take the consecutive values 2131886081 to 2131886091.
     */
    public static int BUILD_TYPE = 2131886081;
    public static int CUSTOMIZE_DEVICE_TYPE = 2131886082;
    public static int CUSTOMIZE_ENDPOINT_URL = 2131886083;
    public static int PROPERTY_SHORTNAME = 2131886084;
    public static int TRAFFIC_SPLITTER_ENV = 2131886085;
    public static int TRAFFIC_SPLITTER_URL_DEV = 2131886086;
    public static int TRAFFIC_SPLITTER_URL_NON_PRODUCTION = 2131886087;
    public static int TRAFFIC_SPLITTER_URL_PRODUCTION = 2131886088;
    public static int TRAFFIC_SPLITTER_URL_PRODUCTION_BLOCKING = 2131886089;
    public static int TRAFFIC_SPLITTER_URL_STAGING = 2131886090;
    public static int YCONFIG_SDK_NAME = 2131886091;
    /**
     * The abc_ group continues straight on from YCONFIG_SDK_NAME, with 27 entries running from
     * 2131886092 to 2131886118 and no gaps.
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
     * From here the values skip ahead: app_name follows 2131886118 with 2131886131, so the numbers
     * are not dense across groups.
     */
    public static int app_name = 2131886131;
    public static int att_ca_privacy_notice = 2131886133;
    public static int ca_privacy_notice = 2131886141;
    public static int cancel = 2131886149;
    /**
     * The common_google_play_services_ entries and the three common_ entries after them form one
     * unbroken run from 2131886199 to 2131886216.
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
    /**
     * The single entries from here on are spaced irregularly, so no value can be worked out from a
     * neighbour's; each must be read from its own field.
     */
    public static int do_not_sell_my_personal_info_link = 2131886438;
    public static int loading = 2131886605;
    public static int pce_consent_progress_description = 2131886822;
    public static int pce_consent_progress_footer = 2131886823;
    public static int pce_consent_progress_title = 2131886824;
    public static int privacy_cookie_settings = 2131886829;
    public static int privacy_dashboard = 2131886830;
    public static int privacy_dashboard_namespace = 2131886831;
    public static int search_menu_title = 2131886857;
    public static int status_bar_notification_info_overflow = 2131886883;
    public static int ut_privacy_notice = 2131886913;
    public static int wa_consumer_health_privacy_policy = 2131886996;
    public static int yahoo_ca_privacy_notice = 2131886999;
    public static int yahoo_privacy_controls = 2131887000;
    public static int yahoo_ut_privacy_notice = 2131887001;
    /**
     * After the jump up from 2131887001, this value is followed directly by the yapps_ run.
     */
    public static int yahoo_wa_consumer_health_privacy_policy = 2131887074;
    /**
     * The 25 yapps_ names run in step from 2131887075 to 2131887099, matching their sorted order.
     */
    public static int yapps_cancel = 2131887075;
    public static int yapps_date_format_month_day = 2131887076;
    public static int yapps_date_format_month_day_year = 2131887077;
    public static int yapps_date_time_format_long = 2131887078;
    public static int yapps_date_time_format_long_24 = 2131887079;
    public static int yapps_date_time_format_short = 2131887080;
    public static int yapps_date_time_format_short_24 = 2131887081;
    public static int yapps_day_1 = 2131887082;
    public static int yapps_day_n = 2131887083;
    public static int yapps_duration_format_hours = 2131887084;
    public static int yapps_duration_format_minutes = 2131887085;
    public static int yapps_duration_format_seconds = 2131887086;
    public static int yapps_edit = 2131887087;
    public static int yapps_hr_1 = 2131887088;
    public static int yapps_hr_n = 2131887089;
    public static int yapps_loading = 2131887090;
    public static int yapps_min_1 = 2131887091;
    public static int yapps_min_n = 2131887092;
    public static int yapps_month_1 = 2131887093;
    public static int yapps_month_n = 2131887094;
    public static int yapps_sec_1 = 2131887095;
    public static int yapps_sec_n = 2131887096;
    public static int yapps_short_time_format = 2131887097;
    public static int yapps_year_1 = 2131887098;
    public static int yapps_year_n = 2131887099;
    /**
     * After skipping 2131887100, the your_ names end the table with the consecutive values
     * 2131887101 to 2131887105, the largest in the list.
     */
    public static int your_att_privacy_choices = 2131887101;
    public static int your_privacy_choices = 2131887102;
    public static int your_privacy_controls = 2131887103;
    public static int your_yahoo_privacy_choices = 2131887104;
    public static int your_yahoo_privacy_controls = 2131887105;
}

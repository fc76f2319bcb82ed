/*
 * Holds integer Android string resource ids for privacy texts, such as privacy notices, privacy
 * choice and control links, cookie settings, the privacy dashboard and the consent progress
 * screen.
 */
package com.quatador.mobile.privacy;

public abstract class PrivacyStringResources {
    /**
     * These fields are not final, so callers read each id from this class at run time instead of
     * having it inlined as a compile-time constant, and any assignment here changes which string
     * later lookups get.
     */
    public static int att_ca_privacy_notice = 2131886133;
    public static int ca_privacy_notice = 2131886141;
    public static int do_not_sell_my_personal_info_link = 2131886438;
    public static int pce_consent_progress_description = 2131886822;
    public static int pce_consent_progress_footer = 2131886823;
    public static int pce_consent_progress_title = 2131886824;
    public static int privacy_cookie_settings = 2131886829;
    public static int privacy_dashboard = 2131886830;
    public static int privacy_dashboard_namespace = 2131886831;
    public static int ut_privacy_notice = 2131886913;
    public static int wa_consumer_health_privacy_policy = 2131886996;
    public static int yahoo_ca_privacy_notice = 2131886999;
    public static int yahoo_privacy_controls = 2131887000;
    public static int yahoo_ut_privacy_notice = 2131887001;
    public static int yahoo_wa_consumer_health_privacy_policy = 2131887074;
    public static int your_att_privacy_choices = 2131887101;
    public static int your_privacy_choices = 2131887102;
    public static int your_privacy_controls = 2131887103;
    public static int your_yahoo_privacy_choices = 2131887104;
    public static int your_yahoo_privacy_controls = 2131887105;
}

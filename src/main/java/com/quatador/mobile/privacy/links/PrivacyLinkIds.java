/*
 * Groups named int values under view-id names for privacy settings and dialog screens. The fields
 * are static and non-final, so each read sees the current value and a reassignment affects all
 * readers.
 */
package com.quatador.mobile.privacy.links;

public abstract class PrivacyLinkIds {
    public static int privacy_custom_dialog_button = 2131362731;
    public static int privacy_custom_dialog_message = 2131362732;
    public static int privacy_custom_dialog_title = 2131362733;
    public static int privacy_link_label = 2131362734;
    public static int privacy_link_next_icon = 2131362735;
    public static int privacy_link_sub_label = 2131362736;
    public static int privacy_settings_list_view = 2131362737;
    public static int privacy_settings_loader = 2131362738;
    public static int privacy_settings_toolbar = 2131362739;
    public static int progressBar = 2131362740;
}

/*
 * Groups four named int values under layout names; being static and non-final, they are read at
 * run time and can be reassigned.
 */
package com.quatador.mobile.privacy.links;

public abstract class PrivacyLinkLayouts {
    public static int privacy_custom_dialog_one_button = 2131559355;
    public static int privacy_link_activity = 2131559356;
    public static int privacy_link_view = 2131559357;
    public static int privacy_settings_fragment = 2131559358;
}

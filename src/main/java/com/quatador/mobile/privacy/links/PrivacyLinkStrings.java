/*
 * Groups six named int values under string names; being static and non-final, they are read at run
 * time and can be reassigned by any code.
 */
package com.quatador.mobile.privacy.links;

public abstract class PrivacyLinkStrings {
    public static int manage_privacy = 2131886694;
    public static int privacy_plc_try_again_error = 2131886832;
    public static int privacy_settings = 2131886833;
    public static int privacy_settings_back = 2131886834;
    public static int privacy_settings_close = 2131886835;
    public static int privacy_try_again_error = 2131886836;
}

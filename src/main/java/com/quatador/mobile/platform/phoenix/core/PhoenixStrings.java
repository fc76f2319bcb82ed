/*
 * Gathers the library's string resource ids into package-private constants that carry the
 * resources' own names, so this package's screens can read them without the R prefix. Each value
 * is whatever its R.string entry holds when the class loads, and the private constructor keeps the
 * class a namespace only.
 */
package com.quatador.mobile.platform.phoenix.core;

/** The sign-in SDK's string resources, as its screens name them. */
final class PhoenixStrings {
    private PhoenixStrings() {}

    /**
     * App lock texts: its message, its description and the notice that authentication is required.
     */
    static final int phoenix_app_lock_message = R.string.phoenix_app_lock_message;
    static final int phoenix_app_lock_desc = R.string.phoenix_app_lock_desc;
    static final int phoenix_app_lock_authentication_required = R.string.phoenix_app_lock_authentication_required;
    /**
     * Labels for the six timeout lengths, from 15 seconds up to 1 hour, in ascending order.
     */
    static final int phoenix_security_timeout_15_seconds = R.string.phoenix_security_timeout_15_seconds;
    static final int phoenix_security_timeout_1_minute = R.string.phoenix_security_timeout_1_minute;
    static final int phoenix_security_timeout_5_minutes = R.string.phoenix_security_timeout_5_minutes;
    static final int phoenix_security_timeout_15_minutes = R.string.phoenix_security_timeout_15_minutes;
    static final int phoenix_security_timeout_30_minutes = R.string.phoenix_security_timeout_30_minutes;
    static final int phoenix_security_timeout_1_hour = R.string.phoenix_security_timeout_1_hour;
    static final int phoenix_try_again_error = R.string.phoenix_try_again_error;
    static final int phoenix_no_browser_available = R.string.phoenix_no_browser_available;
    static final int phoenix_accessibility_select_account = R.string.phoenix_accessibility_select_account;
    static final int phoenix_unable_to_use_this_account = R.string.phoenix_unable_to_use_this_account;
    static final int phoenix_no_internet_connection_and_try_again = R.string.phoenix_no_internet_connection_and_try_again;
    static final int phoenix_unable_to_turn_off_account = R.string.phoenix_unable_to_turn_off_account;
    /**
     * Manage accounts toolbar texts: the edit label, the done label shown while editing, and the
     * editing tooltip.
     */
    static final int phoenix_manage_accounts_done = R.string.phoenix_manage_accounts_done;
    static final int phoenix_manage_accounts_edit = R.string.phoenix_manage_accounts_edit;
    static final int phoenix_manage_accounts_edit_tooltip = R.string.phoenix_manage_accounts_edit_tooltip;
    /**
     * QR errors come as title and message pairs: one for QR not being supported, one for camera
     * permission being turned off.
     */
    static final int phoenix_qr_error_qr_not_supported_title = R.string.phoenix_qr_error_qr_not_supported_title;
    static final int phoenix_qr_error_qr_not_supported_message = R.string.phoenix_qr_error_qr_not_supported_message;
    static final int phoenix_qr_error_camera_disabled_permission_title = R.string.phoenix_qr_error_camera_disabled_permission_title;
    static final int phoenix_qr_error_camera_disabled_permission_message = R.string.phoenix_qr_error_camera_disabled_permission_message;
}

/*
 * Eleven non-final static ints hold fixed numeric string ids; because they are not compile-time
 * constants, they are not inlined, and readers see any reassignment made at runtime.
 */
package com.valsatec.mobile.client.android.opss;

/**
 * String resource ids.
 */
public abstract class OpssStringIds {
    public static int vdms_player_title = 2131886974;
    public static int vdms_close = 2131886951;
    public static int vdms_current_media = 2131886959;
    public static int vdms_player_config = 2131886972;
    public static int vdms_ad_history = 2131886945;
    public static int vdms_omsdkad_history = 2131886968;
    public static int vdms_session_config = 2131886978;
    public static int vdms_content_evt_history = 2131886953;
    public static int vdms_copy_to_clipboard = 2131886955;
    public static int vdms_version_info = 2131886988;
    public static int vdms_context_config = 2131886954;
}

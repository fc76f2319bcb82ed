/*
 * Groups named int values under dimension names in an abstract class that is never instantiated.
 * The fields are static but not final, so they are read at run time rather than inlined, and any
 * code can reassign them for every reader.
 */
package com.quatador.mobile.privacy.links;

public abstract class PrivacyLinkDimens {
    public static int fuji_actionbar_size = 2131165483;
    public static int fuji_btn_radius = 2131165484;
    public static int fuji_btn_radius_override = 2131165485;
    public static int fuji_btn_vertical_padding = 2131165486;
    public static int fuji_btn_vertical_padding_override = 2131165487;
    public static int fuji_subheading_font_size = 2131165488;
    public static int fuji_subheading_font_size_override = 2131165489;
    public static int privacy_link_horizontal_padding = 2131166417;
    public static int privacy_link_icon_padding = 2131166418;
    public static int privacy_link_vertical_padding = 2131166419;
}

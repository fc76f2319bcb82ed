/*
 * Names the one-row and two-row identity popup layouts for inflating outside the generated
 * resource class.
 */
package com.yahoo.mobile.client.share.sidebar;

/** The sidebar's layouts. */
public final class SidebarLayouts {
    public static final int sidebar_identity_popup_one_row = R.layout.sidebar_identity_popup_one_row;
    public static final int sidebar_identity_popup_two_row = R.layout.sidebar_identity_popup_two_row;

    private SidebarLayouts() {
    }
}

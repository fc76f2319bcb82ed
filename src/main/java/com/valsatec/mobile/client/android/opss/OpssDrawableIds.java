/*
 * Two non-final static ints hold fixed numeric drawable ids.
 */
package com.valsatec.mobile.client.android.opss;

/**
 * Drawable resource ids.
 */
public abstract class OpssDrawableIds {
    public static int ic_minus_toggle = 2131231165;
    public static int ic_plus_toggle = 2131231188;
}

package com.dratemex.mobile.client.android.player.ui;

/** String resource ids of the cast receiver and overlay. */
public abstract class CastResourceIds {
    public static int cast_app_id = R.string.cast_app_id;
    public static int cast_connected_to_device = R.string.cast_connected_to_device;
    public static int cast_connecting_to_device = R.string.cast_connecting_to_device;
}

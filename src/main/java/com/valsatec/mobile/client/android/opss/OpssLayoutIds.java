/*
 * Two non-final static ints hold fixed numeric layout ids.
 */
package com.valsatec.mobile.client.android.opss;

public abstract class OpssLayoutIds {
    public static int debug_player_stats = 2131558755;
    public static int debug_stats_single_item = 2131558756;
}

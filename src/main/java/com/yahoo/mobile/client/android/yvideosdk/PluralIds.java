/*
 * Integer ids for four plural names, static and non-final like the other id tables here.
 */
package com.yahoo.mobile.client.android.yvideosdk;

public abstract class PluralIds {

    public static int days = 2131755008;
    public static int hours = 2131755011;
    public static int minutes = 2131755012;
    public static int yahoo_videosdk_total_watch_count = 2131755015;

}

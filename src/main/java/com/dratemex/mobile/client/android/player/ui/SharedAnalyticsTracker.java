/*
 * Single shared EventData instance, exposed through INSTANCE, with nothing added.
 */
package com.dratemex.mobile.client.android.player.ui;

import com.yahoo.uda.yi13n.EventData;

public final class SharedAnalyticsTracker extends EventData {
    public static final SharedAnalyticsTracker INSTANCE = new SharedAnalyticsTracker();
}

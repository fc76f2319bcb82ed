/*
 * A RelativeLayout subclass whose only constructor is protected and passes a null context.
 */
package com.yahoo.mobile.client.android.homerun.view.content;

import android.widget.RelativeLayout;

public class EventsNewsDenseRow extends RelativeLayout {

    protected EventsNewsDenseRow() {
        super(null);
    }
}

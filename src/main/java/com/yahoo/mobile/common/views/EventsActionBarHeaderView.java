/*
 * A RelativeLayout that only passes its context and attributes to the superclass and adds no
 * behaviour.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EventsActionBarHeaderView extends RelativeLayout {

    private TextView titleView = null;


    public EventsActionBarHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

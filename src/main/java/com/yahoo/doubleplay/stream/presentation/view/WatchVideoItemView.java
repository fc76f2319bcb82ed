/*
 * A relative-layout item that, after inflation, keeps references to its frame container and title
 * text so callers can fill them; the label field is plain data and is not set here.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.fuji.R;

public class WatchVideoItemView extends RelativeLayout {

    public FrameLayout containerView;
    public TextView titleView;
    public String label;

    public WatchVideoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run in onFinishInflate, so both fields are null until the layout's
        // children exist.
        this.containerView = (FrameLayout) findViewById(R.id.container);
        this.titleView = (TextView) findViewById(R.id.title);
    }

    public WatchVideoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Inflates the swipe-hint layout into this frame on construction and applies the regular Roboto
 * font to its hint text.
 */
package com.yahoo.mobile.client.android.homerun.view.content;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;

/**
 * Layout that shows a swipe hint.
 */
public class SwipeHintOverlay extends FrameLayout {

    private TextView hintText;

    /**
     * Constructor.
     *
     * @param context
     *            Android context
     */
    public SwipeHintOverlay(final Context context) {
        super(context);
        inflate(context, R.layout.swipe_hint_overlay, this);
        initHint(context);
    }

    /**
     * Must run after inflate, because the hint view is found by id in the inflated layout.
     */
    private void initHint(final Context context) {
        hintText = (TextView) findViewById(R.id.tvHint);
        FontUtils.applyFont(context, hintText, FontFace.ROBOTO_REGULAR);
    }
}

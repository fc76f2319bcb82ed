package com.yahoo.mobile.client.share.search.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.yahoo.mobile.client.share.search.util.Logger;

/**
 * A {@link WebView} whose vertical scroll range can be read through
 * {@link #getScrollableRange()}.
 */
public class MeasurableWebView extends WebView {
    public MeasurableWebView(final Context context) {
        super(context);
    }

    public MeasurableWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasurableWebView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Gets the vertical range of how far the view can scroll
     *
     * @return The vertical range
     */
    public int getScrollableRange() {
        // computeVerticalScrollRange is called twice, once for the debug log and once for the
        // return value, so the logged value is measured separately from the one returned.
        Logger.debug("MeasureableWebView", "" + computeVerticalScrollRange());
        return computeVerticalScrollRange();
    }
}

/*
 * URLSpan that keeps its link behaviour but draws with no underline.
 */
package com.yahoo.mobile.client.android.homerun.adapter;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * URL span that is drawn without an underline.
 */
class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(final BreakingNewsAdapter adapter,
                              final String url) {

        super(url);
    }

    @Override
    public void updateDrawState(final TextPaint textPaint) {

        // The super call applies the link colour and underline first, so turning the underline off
        // has to come after it.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}

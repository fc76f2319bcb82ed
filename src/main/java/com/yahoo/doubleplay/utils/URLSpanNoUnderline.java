/*
 * A link span that draws like URLSpan, but turns the underline off after the parent has set up the
 * paint.
 */
package com.yahoo.doubleplay.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * See {@link TextUtils#stripUrlUnderlines}
 */
class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}

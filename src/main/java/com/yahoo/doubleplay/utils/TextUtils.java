/*
 * Text helpers: one redraws a TextView's links without underlines, the other shortens strings with
 * a trailing ellipsis.
 */
package com.yahoo.doubleplay.utils;

import android.text.Spannable;
import android.text.style.URLSpan;
import android.widget.TextView;

public class TextUtils {
    public static void stripUrlUnderlines(TextView view) {
        Spannable spannable = (Spannable) view.getText();
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span: spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
        }
        view.setText(spannable);
    }
    public static String ellipsize(String str, int length) {
        String result = str;
        if (str != null) {
            // Keeps length - 1 characters and appends three dots, so "abcdef" with length 4 gives
            // "abc..."; null and shorter strings come back unchanged.
            if (str.length() > length) {
                result = String.format("%s...", str.substring(0, length - 1));
            }
        }
        return result;
    }
}

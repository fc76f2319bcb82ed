package com.yahoo.uda.yi13n.internal;

/** Text checks of the tracker. */
public final class TextUtil {
    private TextUtil() {}

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}

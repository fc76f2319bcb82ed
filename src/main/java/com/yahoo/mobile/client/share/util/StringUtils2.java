package com.yahoo.mobile.client.share.util;

/** Emptiness checks of texts and arrays. */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** Whether an array of any element type is null or has no elements. */
    public static boolean isEmptyArray(Object array) {
        return array == null || java.lang.reflect.Array.getLength(array) == 0;
    }
}

package com.yahoo.mobile.client.share.util;

/** Emptiness checks of texts, arrays and collections. */
public final class EmptyChecks {

    private EmptyChecks() {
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

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isEmpty(java.util.Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

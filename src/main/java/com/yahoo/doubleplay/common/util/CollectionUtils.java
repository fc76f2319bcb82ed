package com.yahoo.doubleplay.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe collection helpers of the news-stream SDK: a null collection is empty.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** A new list of the items in iteration order; a null iterable gives an empty list. */
    public static <T> List<T> toList(Iterable<? extends T> items) {
        List<T> list = new ArrayList<T>();
        if (items != null) {
            for (T item : items) {
                list.add(item);
            }
        }
        return list;
    }
}

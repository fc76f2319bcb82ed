package com.yahoo.doubleplay.common.util;

import java.util.List;

/**
 * Hash codes of the news-stream SDK's entities, worked out from their contents.
 */
public final class HashCodeUtils {

    private HashCodeUtils() {
    }

    /** 17, then 31 times the result plus each item's hash in order; a null item counts 0. */
    public static int computeHashCode(List<?> items) {
        int result = 17;
        if (items != null) {
            for (Object item : items) {
                result = 31 * result + (item == null ? 0 : item.hashCode());
            }
        }
        return result;
    }
}

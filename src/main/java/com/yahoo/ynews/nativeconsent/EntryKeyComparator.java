/*
 * Orders map entries by their String keys in natural order; compareValues puts a null key before
 * any non-null key, and a non-String key throws ClassCastException.
 */
package com.yahoo.ynews.nativeconsent;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

public final class EntryKeyComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues((String) ((Map.Entry) first).getKey(), (String) ((Map.Entry) second).getKey());
    }
}

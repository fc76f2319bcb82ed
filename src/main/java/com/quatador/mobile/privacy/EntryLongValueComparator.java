/*
 * Orders map entries ascending by their Long values using Kotlin compareValues, which places a
 * null value before any non-null one.
 */
package com.quatador.mobile.privacy;

import java.util.Comparator;
import java.util.Map;

public final class EntryLongValueComparator implements Comparator {

    public EntryLongValueComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return kotlin.comparisons.ComparisonsKt.compareValues((Long) ((Map.Entry) obj).getValue(), (Long) ((Map.Entry) obj2).getValue());
    }
}

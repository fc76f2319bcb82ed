/*
 * Comparator that sorts File objects newest first.
 */
package com.yahoo.rn.video;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders files newest first by lastModified. */
public final class LastModifiedComparator implements Comparator {
    @Override public int compare(Object a, Object b) {
        // Arguments are swapped, so a larger lastModified sorts earlier.
        return ComparisonsKt.compareValues(((File) b).lastModified(), ((File) a).lastModified());
    }
}

package com.yahoo.android.slideshow.comm;

import android.os.Bundle;
import android.util.SparseArray;

/**
 * Slideshow data too large for an intent, kept in memory by id: a caller puts the bundle here and
 * passes its id as the intent's "data_bundle_id"; the slideshow drops it when it finishes.
 */
public final class DataBundleCache {
    public static final SparseArray<Bundle> bundles = new SparseArray<Bundle>();

    private DataBundleCache() {
    }
}

package com.yahoo.mobile.client.share.search.suggest;

import com.yahoo.mobile.client.share.search.source.AppSearchSource;

/** What the search library does when the device's packages change. */
public final class SearchUtils {
    private SearchUtils() {
    }

    /** An app came, went or changed: the app suggestions read the installed apps again. */
    public static void onPackageChanged() {
        AppSearchSource.clearCache();
    }
}

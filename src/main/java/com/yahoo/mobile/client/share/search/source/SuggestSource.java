/*
 * Returns the typed text as its only row, with a null intent, so tapping it searches the text.
 */
package com.yahoo.mobile.client.share.search.source;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/** Offers the typed text itself, to be searched. */
public class SuggestSource implements SearchSource {
    @Override
    public List<Item> getItems(String query) {
        // No text gives no row at all, not an empty-titled one.
        if (TextUtils.isEmpty(query)) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new Item(query, null));
    }
}

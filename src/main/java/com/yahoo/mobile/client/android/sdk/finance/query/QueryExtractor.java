package com.yahoo.mobile.client.android.sdk.finance.query;

import java.util.List;

/**
 * A parsed query response that hands out its items, as a list and as the records to store.
 */
public interface QueryExtractor<T> {
    List<T> extract();

    T[] extractDbParams();
}

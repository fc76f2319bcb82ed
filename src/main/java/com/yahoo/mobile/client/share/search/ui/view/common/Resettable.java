package com.yahoo.mobile.client.share.search.ui.view.common;

/**
 * A view that can drop what it shows so that it can be reused.
 */
public interface Resettable {
    void reset();
}

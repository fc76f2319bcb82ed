package com.yahoo.mobile.client.share.search.ui.scroll;

/** A result page that takes part in the search screen's scrolling. */
public interface ScrollAware {
}

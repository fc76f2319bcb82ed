package com.yahoo.mobile.client.share.search.ui;

/** Told when back is pressed while the search bar's text has the keyboard. */
public interface BackPressedListener {
    void onBackPressed();
}

package com.yahoo.mobile.client.share.search.ui.view;

/** Told when the share bar's share button is tapped. */
public interface ShareListener {
    void onShare();
}

package com.yahoo.mobile.client.share.search.interfaces;

/** What a tab strip asks to select a tab: the one that holds the result pages. */
public interface TabController {
    void selectTab(int index);
}

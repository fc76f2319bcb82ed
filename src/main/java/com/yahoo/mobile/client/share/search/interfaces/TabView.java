package com.yahoo.mobile.client.share.search.interfaces;

import java.util.List;

/** A strip of tabs, one for each result vertical, that follows the pages' scrolling. */
public interface TabView {
    void setTabController(TabController controller);

    void setTabs(List<ResultView> tabs);

    void onPageScrolled(float position);
}

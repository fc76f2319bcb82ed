package com.yahoo.mobile.client.share.sidebar;

/** The layout that holds the sidebar's drawers. */
public interface SidebarLayout {
    /** Closes the drawer of the given gravity. */
    void hideDrawer(int drawer);
}

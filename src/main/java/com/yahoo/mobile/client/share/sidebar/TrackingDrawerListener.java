package com.yahoo.mobile.client.share.sidebar;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.yahoo.mobile.client.share.sidebar.util.Analytics;
import com.yahoo.mobile.client.share.sidebar.util.TrackingAction;
import com.yahoo.mobile.client.share.sidebar.util.TrackingDestination;

/**
 * The drawer layout's first listener: tracks the sidebar being shown and closed (within the app),
 * then passes the event on to the other listeners.
 */
public class TrackingDrawerListener extends DrawerListenerDelegate {

    public TrackingDrawerListener(SidebarDrawerLayout layout, DrawerLayout.DrawerListener listener) {
        super(layout, listener);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        Analytics.getInstance().trackSidebarVisibility(true, TrackingAction.TAP, TrackingDestination.APP);
        super.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        Analytics.getInstance().trackSidebarVisibility(false, TrackingAction.TAP, TrackingDestination.APP);
        super.onDrawerClosed(drawerView);
    }
}

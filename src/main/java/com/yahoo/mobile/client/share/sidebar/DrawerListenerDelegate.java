package com.yahoo.mobile.client.share.sidebar;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawer listener that passes each drawer event on to the listeners added to it, in the order
 * they were added, so that a drawer layout can have more than its one listener.
 */
public class DrawerListenerDelegate implements DrawerLayout.DrawerListener {
    protected final SidebarDrawerLayout layout;
    private final List<DrawerLayout.DrawerListener> listeners = new ArrayList<DrawerLayout.DrawerListener>();

    public DrawerListenerDelegate(SidebarDrawerLayout layout, DrawerLayout.DrawerListener listener) {
        this.layout = layout;
        addListener(listener);
    }

    public void addListener(DrawerLayout.DrawerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        for (DrawerLayout.DrawerListener listener : listeners) {
            listener.onDrawerSlide(drawerView, slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        for (DrawerLayout.DrawerListener listener : listeners) {
            listener.onDrawerOpened(drawerView);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        for (DrawerLayout.DrawerListener listener : listeners) {
            listener.onDrawerClosed(drawerView);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        for (DrawerLayout.DrawerListener listener : listeners) {
            listener.onDrawerStateChanged(newState);
        }
    }
}

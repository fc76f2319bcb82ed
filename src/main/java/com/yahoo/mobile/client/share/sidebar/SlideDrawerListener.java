package com.yahoo.mobile.client.share.sidebar;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * The slide mode's listener: moves the content (the layout's first child) along with the drawer
 * that slides in, to the right for the left drawer (the second child), to the left for the right.
 */
public class SlideDrawerListener extends DrawerListenerDelegate {

    public SlideDrawerListener(SidebarDrawerLayout layout, DrawerLayout.DrawerListener listener) {
        super(layout, listener);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        float offset = drawerView.getWidth() * slideOffset;
        layout.getChildAt(0).setTranslationX(layout.getChildAt(1) == drawerView ? offset : -offset);
        super.onDrawerSlide(drawerView, slideOffset);
    }
}

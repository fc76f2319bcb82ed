package com.yahoo.widget;

/** Told by a {@link SwipeLayout} when a swipe starts; it names the layout that is swiped open. */
public interface SwipeListener {
    SwipeLayout getActiveSwipeLayout();

    void onSwipeStarted();
}

/*
 * Forwards each scroll change to the owner's listener, naming the article view as the source
 * instead of the view that scrolled.
 */
package com.yahoo.doubleplay.view.content;

import android.view.View;

import com.yahoo.mobile.common.views.ScrollListener;

/**
 * Hands the article's scrolls on to the listener that its owner set.
 */
class ScrollViewListener implements ScrollListener {

    private final FullArticleView articleView;
    private final ScrollListener listener;

    ScrollViewListener(FullArticleView articleView, ScrollListener listener) {
        this.articleView = articleView;
        this.listener = listener;
    }

    @Override
    public void onScrollChanged(View view, int x, int y, int oldX, int oldY) {
        // The listener may be null, and then each scroll is dropped.
        if (listener != null) {
            listener.onScrollChanged(articleView, x, y, oldX, oldY);
        }
    }
}

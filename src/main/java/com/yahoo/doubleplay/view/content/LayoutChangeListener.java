package com.yahoo.doubleplay.view.content;

import android.view.ViewTreeObserver;

/**
 * After the article's text is laid out again in a new size, lays the whole article out again
 * once, so its container takes the new height.
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final FullArticleView articleView;

    LayoutChangeListener(FullArticleView articleView) {
        this.articleView = articleView;
    }

    @Override
    public void onGlobalLayout() {
        articleView.contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        articleView.requestLayout();
    }
}

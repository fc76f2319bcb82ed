package com.yahoo.doubleplay.view.content;

import android.view.ViewTreeObserver;

/**
 * Sets the article's gradient background once its container is laid out, then stops listening.
 */
class GradientLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final FullArticleView articleView;
    private final ArticleType articleType;

    GradientLayoutListener(FullArticleView articleView, ArticleType articleType) {
        this.articleView = articleView;
        this.articleType = articleType;
    }

    @Override
    public void onGlobalLayout() {
        articleView.articleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        articleView.setGradientBackground(articleType);
    }
}

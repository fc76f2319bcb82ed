package com.yahoo.doubleplay.view.content;

/**
 * Owner of a FullArticleView.
 */
public interface ArticleListener {
}

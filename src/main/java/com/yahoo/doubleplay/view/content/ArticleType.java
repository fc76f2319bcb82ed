package com.yahoo.doubleplay.view.content;

/**
 * The kinds of article that choose the article's background.
 */
enum ArticleType {
    DEFAULT,
    CINEMAGRAPH
}

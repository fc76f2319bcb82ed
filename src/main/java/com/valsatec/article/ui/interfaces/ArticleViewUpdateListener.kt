package com.valsatec.article.ui.interfaces

/**
 * What an article section tells the article view that holds it.
 */
interface ArticleViewUpdateListener

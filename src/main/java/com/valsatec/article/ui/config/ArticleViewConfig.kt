package com.valsatec.article.ui.config

/**
 * How the host app sets up an article view; its providers hand it to the article screens.
 */
class ArticleViewConfig

package com.valsatec.article.ui.viewmodel

/**
 * The outcome of one article load: the article, the id that was asked for, and an error code with
 * its message when the load failed.
 */
data class ArticleState(
    val content: ArticleContent? = null,
    val requestedId: String? = null,
    val errorCode: Int? = null,
    val errorMessage: String? = null
)

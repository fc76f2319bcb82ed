package com.valsatec.article.ui.viewmodel

/** An author of an article: the name and the description that the article shows of them. */
data class ArticleAuthor(
    val name: String? = null,
    val bio: String? = null
)

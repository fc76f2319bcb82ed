package com.valsatec.article.ui.viewmodel

/** An article's image: where it is and its headline. */
data class ArticleImage(
    val url: String? = null,
    val headline: String? = null
)

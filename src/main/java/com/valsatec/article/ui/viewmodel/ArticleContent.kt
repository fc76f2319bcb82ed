package com.valsatec.article.ui.viewmodel

/** An article as the article views show it. */
data class ArticleContent(
    val image: ArticleImage? = null
)

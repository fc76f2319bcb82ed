package com.valsatec.article.ui.viewmodel

/** An article as the article views show it. */
data class ArticleContent(
    val image: ArticleImage? = null,
    /** The article's id, which its sections and events carry. */
    val uuid: String = "",
    /** The article's authors, the first one described under the article. */
    val authors: List<ArticleAuthor> = emptyList()
)

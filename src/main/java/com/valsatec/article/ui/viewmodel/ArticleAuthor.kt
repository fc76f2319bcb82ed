package com.valsatec.article.ui.viewmodel

/** An author of an article: the name, the description and the image that the article shows of them. */
data class ArticleAuthor(
    val name: String? = null,
    val bio: String? = null,
    val image: ArticleImage? = null,
    /** The author's line under the name, such as their role. */
    val byline: String? = null
) {
    /** [byline] and [bio] under the names that the sports byline reads. */
    val byLine: String? get() = byline
    val description: String? get() = bio
}

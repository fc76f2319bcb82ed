package com.valsatec.article.ui.viewmodel

/** An article's image: where it is, its headline and its caption. */
data class ArticleImage(
    val url: String? = null,
    val headline: String? = null,
    val caption: String? = null,
    /** The image to show when [url] is blank. */
    val fallbackUrl: String? = null
) {
    /** [url] under the name that the prestige byline reads. */
    val imageUrl: String? get() = url
}

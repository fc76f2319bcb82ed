package com.valsatec.article.ui.viewmodel

/**
 * The creator or brand that an article comes from: its name, image, page and the calls to action
 * (subscribe, learn more) that the article's creator bio offers.
 */
data class ArticleCreator(
    val name: String? = null,
    val image: ArticleImage? = null,
    val link: ArticleLink? = null,
    val ctas: List<ArticleCta>? = null
) {
    val hasCtas: Boolean get() = !ctas.isNullOrEmpty()
}

/** A link of an article: where it goes. */
data class ArticleLink(val url: String? = null)

/** A call to action: its kind ("subscribe", "learn_more") and where it goes. */
data class ArticleCta(val type: String? = null, val url: String? = null)

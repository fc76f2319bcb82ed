package com.valsatec.article.ui.viewmodel

import com.valsatec.article.ui.enums.ArticleType

/** An article as the article views show it. */
data class ArticleContent(
    val image: ArticleImage? = null,
    /** The article's id, which its sections and events carry. */
    val uuid: String = "",
    /** The article's authors, the first one described under the article. */
    val authors: List<ArticleAuthor> = emptyList(),
    /** The headline of the article that follows this one in the swipe, if any. */
    val nextArticleHeadline: String? = null,
    /** The article's summary points, shown by its summary section. */
    val summary: List<String>? = null,
    /** The id of the request that fetched the article, which its privacy consent events carry. */
    val requestId: String? = null,
    /** What kind of article it is: a story, a video, a slideshow, a page elsewhere. */
    val type: ArticleType = ArticleType.STORY,
    /** The creator or brand that the article comes from, which its creator bio shows. */
    val author2: ArticleCreator? = null
) {
    /** The article's id under the name that the summary section's events read. */
    val contentId: String get() = uuid

    /** The id of the article page that tracking sends as "pstaid". */
    val pageStaId: String get() = uuid
}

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
    val author2: ArticleCreator? = null,
    /** The headline, which may hold HTML. */
    val title: String? = null,
    /** Whether the article is a live one, updated as its story goes on. */
    val isLive: Boolean = false,
    /** How long the article takes to read, in seconds. */
    val readTimeSeconds: Int = 0,
    /** When a live article was last updated, in epoch seconds (0: never). */
    val liveUpdatedTime: Long = 0,
    /** When the article was published, in epoch seconds. */
    val publishedTime: Long = 0,
    /** Whether the article was updated after it was published. */
    val isUpdated: Boolean = false,
    val publisherName: String? = null,
    /** The publisher's logo for light and for dark backgrounds. */
    val publisherLogo: ArticleImage? = null,
    val publisherLogoDark: ArticleImage? = null,
    val isOpinion: Boolean = false,
    /** The publisher's own address of the article. */
    val sourceUrl: String? = null,
    /** The article's web address. */
    val webUrl: String? = null,
    /** The square image that the sports layout shows in place of [image]. */
    val sportsImage: ArticleImage? = null,
    /** Whether the article is behind the publisher's paywall, which hides the prestige header's publisher image. */
    val isLocked: Boolean = false,
    /** The publisher's id and the page's space id, which the publisher tap's tracking carries. */
    val publisherId: String? = null,
    val spaceId: String = "",
    /** The article's layout style, such as "prestige". */
    val style: String? = null,
    /** When the article was last updated, in epoch seconds, shown in place of [publishedTime] when [isUpdated]. */
    val updatedTime: Long = 0,
    /** Whether the read time is hidden, which drops the separator after the prestige byline's time. */
    val isReadTimeHidden: Boolean = false
) {
    /** The creator brand of a creator article: [author2], as the creator bio shows it. */
    val creator: ArticleCreator? get() = author2

    /** [title] and [summary] under the names that the prestige headers read. */
    val headline: String? get() = title
    val subheadline: String? get() = summary?.joinToString("\n")

    /** The image that the prestige headers show on a phone and on a tablet: the article's [image]. */
    val phoneImage: ArticleImage? get() = image
    val tabletImage: ArticleImage? get() = image

    /** The publisher's address of the article, which the publisher tap's tracking carries. */
    val publisherLink: String? get() = sourceUrl

    /** [type] under the name that the image section reads. */
    val articleType: ArticleType get() = type

    /** The article's id under the name that the summary section's events read. */
    val contentId: String get() = uuid

    /** The id of the article page that tracking sends as "pstaid". */
    val pageStaId: String get() = uuid
}

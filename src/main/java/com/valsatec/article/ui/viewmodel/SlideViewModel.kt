package com.valsatec.article.ui.viewmodel

/** A page of an article's slideshow, with the number of slides the whole slideshow has. */
data class SlideViewModel(
    val totalCount: Int,
    val slideItems: List<SlideItem>?
) {
    /** One slide: its headline, its image and the caption under it. */
    data class SlideItem(
        val headline: String?,
        val image: ArticleImage,
        val caption: String? = null,
        /** The slide's id in its slideshow, where the content gives one. */
        val slideItemId: String? = null
    )
}

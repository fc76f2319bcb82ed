/*
 * A parcelable swipe entry for one article, whose next field links to the following entry in a
 * chain.
 */
package com.valsatec.article.ui.swipe

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArticleSwipeItem(
    val articleUuid: String = "",
    val articleUrl: String = "",
    val nextArticleBannerTitle: String = "",
    val next: ArticleSwipeItem? = null,
) : Parcelable

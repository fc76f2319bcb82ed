package com.yahoo.doubleplay.article

import android.os.Parcel
import android.os.Parcelable

import com.valsatec.article.ui.config.SwipeConfig
import com.valsatec.article.ui.swipe.ArticleSwipeItem
import com.valsatec.article.ui.swipe.interfaces.IArticleSwipeConfigProvider

/**
 * ArticleSwipeConfigProvider is used to provide a SwipeConfig instance
 * with all swipeable articles and the position of the article being displayed as the first article.
 *
 * This class implements [Parcelable] so that it can be stored in an intent.
 */
class ArticleSwipeConfigProvider
internal constructor(
    internal val articleSwipeItems: List<ArticleSwipeItem>,

    /**
     * The selected index represents the position of the article being displayed as the first article
     */
    private val selectedIndex: Int
) : IArticleSwipeConfigProvider {
    // The read order must mirror writeToParcel: the count, then each item, then the selected
    // index.
    companion object CREATOR : Parcelable.Creator<ArticleSwipeConfigProvider> {
        override fun createFromParcel(parcel: Parcel): ArticleSwipeConfigProvider {
            val size = parcel.readInt()
            val list = mutableListOf<ArticleSwipeItem>()
            // Runs size times. A size of zero or less adds no items.
            1.rangeTo(size).forEach {
                list.add(parcel.readParcelable(ArticleSwipeConfigProvider::class.java.classLoader))
            }
            // The index is not checked against the list size.
            val selectedIndex = parcel.readInt()
            return ArticleSwipeConfigProvider(list, selectedIndex)
        }

        override fun newArray(size: Int): Array<ArticleSwipeConfigProvider?> = arrayOfNulls(size)
    }

    override fun getSwipeConfig(): SwipeConfig = SwipeConfig(
        articleSwipeItems = articleSwipeItems,
        index = selectedIndex
    )

    // The count is written first, so that createFromParcel knows how many items to read before the
    // index.
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(articleSwipeItems.size)
        articleSwipeItems.forEach { writeParcelable(it, flags) }
        writeInt(selectedIndex)
    }

    // Zero means the contents carry no file descriptors.
    override fun describeContents(): Int = 0
}

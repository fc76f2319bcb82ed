package com.valsatec.article.ui.swipe.interfaces

import android.os.Parcelable
import com.valsatec.article.ui.config.SwipeConfig

/**
 * Parcelable so a provider can be put in a Bundle.
 */
interface IArticleSwipeConfigProvider: Parcelable {
    fun getSwipeConfig(): SwipeConfig
}

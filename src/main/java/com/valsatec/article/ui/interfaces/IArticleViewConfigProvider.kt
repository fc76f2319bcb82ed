package com.valsatec.article.ui.interfaces

import android.os.Parcelable
import com.valsatec.article.ui.config.ArticleViewConfig

/**
 * Parcelable so the provider can travel in a Bundle or Intent and rebuild its config after process
 * recreation.
 */
interface IArticleViewConfigProvider : Parcelable {
    fun viewConfig(): ArticleViewConfig
}

package com.yahoo.news.local.model

import androidx.annotation.DrawableRes
import com.yahoo.news.common.model.NewsItem

/** A message row in place of a stream, with an optional image and a retry [action] that runs [actionCallback]. */
class ErrorItem(
    val itemUuid: String,
    val message: String,
    @DrawableRes val imageResource: Int?,
    val action: String?,
    val actionCallback: (() -> Unit)?
) : NewsItem {
    /** A message alone, as an empty stream shows it. */
    constructor(message: String) : this("EMPTY_STREAM_ITEM_UUID", message, null, null, null)

    fun onRetry() {
        actionCallback?.invoke()
    }
}

package com.valsatec.article.ui.liveblogpoll

import android.util.Log

/**
 * How a live blog is polled for new posts: at most [maxTimeElapsed] milliseconds in all, one fetch
 * every [fetchInterval] milliseconds.
 */
internal data class ArticlePollConfig(
    val maxTimeElapsed: Int,
    val fetchInterval: Int
)

// The live blog poll's log lines, under one tag.
private const val TAG = "ArticleLiveBlogPoll"

internal fun String.logEvent() {
    Log.d(TAG, this)
}

package com.doubleplay.core.stream.presentation.contract

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** What a tap on a story does: open its post. */
fun interface StoryActionHandler {
    fun openPost(rootPostId: String?, vibeName: String?, streamPosition: StreamPosition?, position: Int)

    companion object {
        /** Opens nothing. */
        @JvmField
        val NULL = StoryActionHandler { _, _, _, _ -> }
    }
}

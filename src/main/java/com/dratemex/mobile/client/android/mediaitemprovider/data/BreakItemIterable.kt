package com.dratemex.mobile.client.android.mediaitemprovider.data

/**
 * Lets a media item's break items be used in a for loop. Each call to iterator starts a fresh
 * walk.
 */
class BreakItemIterable(private val mediaItem: MediaItem<out Source<out SourceItem<out Stream>>,
        out MediaItemIdentifier,
        out MetaData,
        out Recommendations,
        out MediaItemInstrumentation,
        out RecommendationsConfig>) : Iterable<BreakItem> {

    override fun iterator(): BreakItemIterator {
        return BreakItemIterator(mediaItem)
    }
}

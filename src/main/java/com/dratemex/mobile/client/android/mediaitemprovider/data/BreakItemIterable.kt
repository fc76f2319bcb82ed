/*
 * Lets a media item's break items be looped over; each iterator() call starts fresh.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

class BreakItemIterable(private val mediaItem: MediaItem<*, *, *, *, *, *>) : Iterable<BreakItem> {

    override fun iterator(): BreakItemIterator {
        return BreakItemIterator(mediaItem)
    }
}

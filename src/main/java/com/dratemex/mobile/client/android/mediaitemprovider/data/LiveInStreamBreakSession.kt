/*
 * Holds a media item, one live in-stream break item and a video session id; toString joins session
 * id, ad id and creative id with dots.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AbstractLiveInStreamBreakItem

class LiveInStreamBreakSession(
    val mediaItem: MediaItem<*, *, *, *, *, *>,
    val liveInStreamBreakItem: AbstractLiveInStreamBreakItem,
    val videoSessionId: String
) {
    override fun toString(): String {
        return "$videoSessionId.${liveInStreamBreakItem.getOmAdId()}.${liveInStreamBreakItem.getOmCreativeId()}"
    }
}

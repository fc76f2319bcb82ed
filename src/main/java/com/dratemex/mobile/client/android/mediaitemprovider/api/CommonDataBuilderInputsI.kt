/*
 * Declares the inputs an implementation must supply for one ad break's shared event data, as
 * read-only properties only. Because they are interface vals, each implementation chooses whether
 * a value is stored or computed on every read.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.api

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup

/**
 * The values that every ad event of one break carries.
 */
interface CommonDataBuilderInputsI {
    val randomValue: Int
    val site: String
    val region: String
    val nonceManagerInitMs: Long
    val palInit: Int
    val palInitErr: String
    val spaceId: String
    val bucketGroup: BucketGroup
    val om: Int
    val pal: Int
    val videoSessionId: String
    val playerSessionId: String
    val soundState: String
    val auto: Boolean
    /**
     * Star-projected, so a media item with any type arguments is accepted.
     */
    val mediaItem: MediaItem<*, *, *, *, *, *>
    val breakItem: BreakItem
    val positionMs: Long
    val playerSize: PlayerDimensions
    val currentPlaylistPosition: Int
    val taken: Int
    val rCode: Int
    val captionAvailable: Int
    val captionSetting: Int
    val playerType: String
    val playerVersion: String
    val playerRendererType: String
    val playerLocation: String
    val source: String
    val videoPlayerEventTag: String
    val videoPlayerPlaybackEventTag: String
    /**
     * Declared next to the Int captionAvailable; an implementation supplies each one separately.
     */
    val closedCaptionsAvailable: Boolean
}

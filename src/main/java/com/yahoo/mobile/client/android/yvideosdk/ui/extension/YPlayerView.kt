/*
 * A UnifiedPlayerView that can be fed from an InputOptions object. setInputOptions stores the
 * options, converts them into a list of media items and hands that list to setMediaSource. A
 * non-null items list becomes one SapiMediaItem per entry, each carrying only an id. Otherwise one
 * item is built: a DefaultMediaItem when a video URL is given, or a fully configured SapiMediaItem
 * when it is not.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultMediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerView
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions

class YPlayerView : UnifiedPlayerView {
    /**
     * Null until setInputOptions runs; reading it back does not rebuild any media item.
     */
    private var inputOptions: InputOptions? = null

    fun getInputOptions(): InputOptions? {
        return inputOptions
    }

    fun setInputOptions(inputOptions: InputOptions) {
        this.inputOptions = inputOptions
        val mediaItems: MutableList<MediaItem<*, *, *, *, *, *>> = ArrayList()
        // A non-null items list takes precedence: the uuid, URL and every other option are then
        // not copied onto the items.
        if (inputOptions.items() != null) {
            for (trackId in inputOptions.items()) {
                // each track id in the list is turned into its own media item
                inputOptions.updateOption()
                val trackItem = SapiMediaItem()
                trackItem.sapiMediaItemIdentifier =
                    SapiMediaItemIdentifier.createBuilder().setId(trackId).build()
                mediaItems.add(trackItem)
            }
        } else {
            val mediaItem: MediaItem<*, *, *, *, *, *>
            // TextUtils.isEmpty is true for a null or zero-length URL, and either one leads to a
            // SAPI item built from the uuid and channel fields.
            if (TextUtils.isEmpty(inputOptions.videoUrl())) {
                val builder = SapiMediaItemIdentifier.createBuilder()
                builder.setId(inputOptions.videoUuid())
                    .setChannelName(inputOptions.channelAlias())
                    .setChannelId(inputOptions.channelId())
                    .setUuidList(inputOptions.items())
                    .setAdDebug(inputOptions.name())
                    .setNcpBucketId(inputOptions.identifier())
                val sapiMediaItemIdentifier: SapiMediaItemIdentifier = builder.build()
                val sapiMediaItem = SapiMediaItem()
                sapiMediaItem.experienceName = inputOptions.experienceName()
                sapiMediaItem.experienceType = inputOptions.experienceType()
                sapiMediaItem.location = inputOptions.location()
                sapiMediaItem.mimeType =
                    when (inputOptions.intValue()) {
                        1 -> "hls"
                        2 -> "hls-fmp4"
                        0 -> "mp4"
                        3 -> "mpd"
                        else -> null
                    }
                sapiMediaItem.isVertical = inputOptions.enabled()
                sapiMediaItem.aspectRatio = inputOptions.floatValue()
                sapiMediaItem.experienceBucket = inputOptions.tag()
                sapiMediaItem.posterUrl = inputOptions.posterUrl()
                sapiMediaItem.customOptionsMap = inputOptions.parameters()
                sapiMediaItem.networkHeaders = inputOptions.extras()
                if (inputOptions.instrumentationParams() != null) {
                    // The first call sets the request id and keeps the item's current paId. The
                    // second then sets paId and keeps that request id, so both end up taken from
                    // the instrumentation params.
                    sapiMediaItem.updateInstrumentation(
                        requestId = inputOptions.instrumentationParams().requestId,
                        paId = sapiMediaItem.instrumentation?.paId
                    )
                    sapiMediaItem.updateInstrumentation(
                        requestId = sapiMediaItem.instrumentation?.requestId,
                        paId = inputOptions.instrumentationParams().paId
                    )
                }
                sapiMediaItem.sapiMediaItemIdentifier = sapiMediaItemIdentifier
                mediaItem = sapiMediaItem
            } else {
                // A direct URL bypasses every other option; only the URL reaches this item.
                mediaItem = DefaultMediaItem(inputOptions.videoUrl(), "")
            }
            mediaItems.add(mediaItem)
        }
        setMediaSource(mediaItems)
    }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
    }
}

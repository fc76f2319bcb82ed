/*
 * Gathers the values shared by SAPI ad telemetry and maps them to CommonSapiBatsData. `from` reads
 * a telemetry event, the provider config singleton and the break's runtime data, and
 * toCommonSapiBatsData turns the result into the BATS payload. That mapping re-reads nonce init,
 * PAL init and OM init from the media and break items instead of using the stored fields, and it
 * doesn't pass on positionMs, taken or rCode. The fixed player properties are declared in the
 * class body, and equals, hashCode and toString are written by hand so those properties are
 * included.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.api.CommonDataBuilderInputsI
import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.quatador.mobile.analytics.AnalyticsKt
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

/**
 * Of the settable properties, site and spaceId are var, so they can change after construction,
 * which alters equals and hashCode results.
 */
data class CommonSapiDataBuilderInputs(
    override val randomValue: Int,
    override var site: String,
    override val region: String,
    override val nonceManagerInitMs: Long,
    override val palInit: Int,
    override val palInitErr: String,
    override var spaceId: String,
    override val bucketGroup: BucketGroup,
    override val om: Int,
    override val pal: Int,
    override val videoSessionId: String,
    override val playerSessionId: String,
    override val soundState: String,
    override val auto: Boolean,
    override val mediaItem: SapiMediaItem,
    override val breakItem: SapiBreakItem,
    override val positionMs: Long,
    override val playerSize: PlayerDimensions,
    override val currentPlaylistPosition: Int,
    override val taken: Int,
    override val rCode: Int,
    override val captionAvailable: Int,
    override val captionSetting: Int
) : CommonDataBuilderInputsI {
    /**
     * playerType and playerVersion are the only var properties in the body, and equals compares
     * them along with every constructor property.
     */
    override var playerType: String = "vsdk-android"
    override var playerVersion: String = "11.20.1"
    /**
     * These val constants are the same in every instance, so leaving them out of equals still
     * keeps equal objects with equal hash codes.
     */
    override val playerRendererType: String = "exoplayer2"
    override val playerLocation: String = "app"
    override val source: String = "csai"
    override val videoPlayerEventTag: String = "V"
    override val videoPlayerPlaybackEventTag: String = "pb"
    override val closedCaptionsAvailable: Boolean = false

    companion object {
        /**
         * The inputs of an ad event of a SAPI item's break (the mediator's handlers read them
         * as `react.uimanager.AnalyticsParamKeys.d`): the session and sound state of the event,
         * site, region, bucket, OM and PAL of the provider config, the break's taken value and
         * return code. The player size is left unknown (-1 x -1), so the item's own size is sent.
         */
        @JvmStatic
        fun from(event: TelemetryEventWithMediaItem): CommonSapiDataBuilderInputs {
            // Site, region (the country ISO), bucket group, om and pal are copied from the config
            // at the moment of creation, and later config changes don't reach this object.
            val config = SapiMediaItemProviderConfig.instance
            // Both casts are unchecked, so an event whose media item or break item isn't the SAPI
            // type throws ClassCastException here.
            val mediaItem = event.mediaItem as SapiMediaItem
            val breakItem = event.breakItem as SapiBreakItem
            val videoSession = event.videoSession
            val playerSession = event.playerSession
            // The runtime data supplies taken and rCode.
            val runtimeData = breakItem.getRuntimeSapiBreakItemData()
            // Worked values: an extra "player.nonce_init_time_ms" of "1500" gives 1500L, a missing
            // one gives -1L, and a non-numeric string throws NumberFormatException. A missing
            // "player.pal_init" gives 0. randomValue falls in 0 until Int.MAX_VALUE. soundState is
            // "m" only when isMuted is true, so a null session gives "um". A missing player
            // session gives playlist position 0. The caption flags become 1 or 0.
            return CommonSapiDataBuilderInputs(
                TelemetryEventWithMediaItem.secureRandom.nextInt(Int.MAX_VALUE),
                config.site,
                config.oathVideoConfig.countryIso,
                (mediaItem.extras["player.nonce_init_time_ms"] as String?)?.toLong() ?: -1L,
                (mediaItem.extras["player.pal_init"] as String?)?.toInt() ?: 0,
                "",
                AnalyticsKt.sessionId ?: "",
                config.bucketGroup,
                config.om,
                config.pal,
                videoSession?.sessionId ?: "",
                playerSession?.sessionId ?: "",
                if (videoSession?.isMuted == true) "m" else "um",
                videoSession?.isAutoplay ?: false,
                mediaItem,
                breakItem,
                event.rawCurrentPositionMs,
                PlayerDimensions(-1L, -1L),
                playerSession?._continuousCount ?: 0,
                runtimeData.taken,
                runtimeData.rCode,
                if (videoSession?.closedCaptionsAvailable == true) 1 else 0,
                if (videoSession?.closedCaptionsEnabled == true) 1 else 0
            )
        }
    }

    /**
     * Arguments are positional, so their order must match CommonSapiBatsData's constructor.
     * Because OM init info is read from the break at call time, it can differ from its value when
     * `from` ran.
     */
    fun toCommonSapiBatsData(): CommonSapiBatsData {
        // Fall back to the media item's dimensions when the player size is unknown
        val dimensions = if (playerSize.width == -1L && playerSize.height == -1L) {
            // The width comes from mediaItem.priority and the height from mediaItem.version. The
            // fallback applies only when both sides are -1, so (-1, 480) passes through unchanged.
            PlayerDimensions(mediaItem.priority.toLong(), mediaItem.version.toLong())
        } else {
            playerSize
        }
        // A null instrumentation becomes an empty HashMap for the custom-analytics slot.
        val instrumentation = mediaItem.instrumentation

        return CommonSapiBatsData(
            videoSessionId,
            playerSessionId,
            spaceId,
            site,
            region,
            playerVersion,
            dimensions,
            playerType,
            bucketGroup,
            mediaItem.mediaItemIdentifier?.id,
            mediaItem.type ?: "",
            mediaItem.lmsId ?: "",
            mediaItem.experienceName,
            mediaItem.experienceBucket,
            mediaItem.experienceType ?: "",
            (mediaItem.extras["player.nonce_init_time_ms"] as String?)?.toLong() ?: -1L,
            (mediaItem.extras["player.pal_init"] as String?)?.toInt() ?: 0,
            palInitErr,
            om,
            pal,
            breakItem.getRuntimeSapiBreakItemData().omInitInfo.omInit,
            breakItem.getRuntimeSapiBreakItemData().omInitInfo.omInitErr,
            soundState,
            auto,
            randomValue,
            breakItem.getAdSystem(),
            if (instrumentation == null) HashMap() else instrumentation.customAnalytics,
            currentPlaylistPosition,
            breakItem.getRepeatCount(),
            breakItem.getAdPodIndex(),
            captionSetting,
            captionAvailable
        )
    }

    // The fixed player properties declared in the class body take part in equality, hashing and the string form
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommonSapiDataBuilderInputs) return false
        // This checks playerType and playerVersion first and then every constructor property in
        // declaration order.
        return playerType == other.playerType &&
            playerVersion == other.playerVersion &&
            randomValue == other.randomValue &&
            site == other.site &&
            region == other.region &&
            nonceManagerInitMs == other.nonceManagerInitMs &&
            palInit == other.palInit &&
            palInitErr == other.palInitErr &&
            spaceId == other.spaceId &&
            bucketGroup == other.bucketGroup &&
            om == other.om &&
            pal == other.pal &&
            videoSessionId == other.videoSessionId &&
            playerSessionId == other.playerSessionId &&
            soundState == other.soundState &&
            auto == other.auto &&
            mediaItem == other.mediaItem &&
            breakItem == other.breakItem &&
            positionMs == other.positionMs &&
            playerSize == other.playerSize &&
            currentPlaylistPosition == other.currentPlaylistPosition &&
            taken == other.taken &&
            rCode == other.rCode &&
            captionAvailable == other.captionAvailable &&
            captionSetting == other.captionSetting
    }

    override fun hashCode(): Int {
        // Seeds with closedCaptionsAvailable and folds in each body and constructor property using
        // the multiplier 31. Including the constants is harmless because every instance has the
        // same values.
        var result = closedCaptionsAvailable.hashCode()
        result = 31 * result + playerType.hashCode()
        result = 31 * result + videoPlayerEventTag.hashCode()
        result = 31 * result + videoPlayerPlaybackEventTag.hashCode()
        result = 31 * result + playerVersion.hashCode()
        result = 31 * result + playerRendererType.hashCode()
        result = 31 * result + playerLocation.hashCode()
        result = 31 * result + randomValue.hashCode()
        result = 31 * result + site.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + nonceManagerInitMs.hashCode()
        result = 31 * result + palInit.hashCode()
        result = 31 * result + palInitErr.hashCode()
        result = 31 * result + spaceId.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + bucketGroup.hashCode()
        result = 31 * result + om.hashCode()
        result = 31 * result + pal.hashCode()
        result = 31 * result + videoSessionId.hashCode()
        result = 31 * result + playerSessionId.hashCode()
        result = 31 * result + soundState.hashCode()
        result = 31 * result + auto.hashCode()
        result = 31 * result + mediaItem.hashCode()
        result = 31 * result + breakItem.hashCode()
        result = 31 * result + positionMs.hashCode()
        result = 31 * result + playerSize.hashCode()
        result = 31 * result + currentPlaylistPosition.hashCode()
        result = 31 * result + taken.hashCode()
        result = 31 * result + rCode.hashCode()
        result = 31 * result + captionAvailable.hashCode()
        result = 31 * result + captionSetting.hashCode()
        return result
    }

    /**
     * Body properties are listed first, then constructor properties, and the full string forms of
     * mediaItem and breakItem are embedded.
     */
    override fun toString(): String =
        "CommonSapiDataBuilderInputs(closedCaptionsAvailable=$closedCaptionsAvailable, playerType=$playerType, " +
            "videoPlayerEventTag=$videoPlayerEventTag, videoPlayerPlaybackEventTag=$videoPlayerPlaybackEventTag, " +
            "playerVersion=$playerVersion, playerRendererType=$playerRendererType, playerLocation=$playerLocation, " +
            "randomValue=$randomValue, site=$site, region=$region, nonceManagerInitMs=$nonceManagerInitMs, " +
            "palInit=$palInit, palInitErr=$palInitErr, spaceId=$spaceId, source=$source, bucketGroup=$bucketGroup, " +
            "om=$om, pal=$pal, videoSessionId=$videoSessionId, playerSessionId=$playerSessionId, " +
            "soundState=$soundState, auto=$auto, mediaItem=$mediaItem, breakItem=$breakItem, " +
            "positionMs=$positionMs, playerSize=$playerSize, currentPlaylistPosition=$currentPlaylistPosition, " +
            "taken=$taken, rCode=$rCode, captionAvailable=$captionAvailable, captionSetting=$captionSetting)"
}

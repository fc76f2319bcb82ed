/*
 * Gathers session, player, site, experience, flag and caption fields and turns them into an
 * ordered analytics map. toAnalyticsMap layers fixed tags and field values first, then
 * customAnalytics, then an optional experience bucket, so later layers replace earlier values.
 * Equality is the generated data-class one over all constructor properties. hashCode and toString
 * are written by hand and mix in fixed strings that are the same for every instance.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup

/**
 * All 32 constructor values must be passed, since none has a default. UUID, experienceName and
 * refId are the only nullable ones, and they reach the map as null values unless customAnalytics
 * supplies the same key.
 */
data class CommonSapiBatsData(
    val videoSessionId: String,
    val playerSessionId: String,
    val spaceId: String,
    val site: String,
    val region: String,
    val playerVersion: String,
    val playerSize: PlayerDimensions,
    val playerType: String,
    val bucket: BucketGroup,
    val UUID: String?,
    val type: String,
    val lmsId: String,
    val experienceName: String?,
    val experienceBucket: String,
    val experienceType: String,
    val nonceManagerInitMs: Long,
    val palInit: Int,
    val palInitErr: String,
    val om: Int,
    val pal: Int,
    val omInit: Int,
    val omInitErr: String,
    val soundState: String,
    val auto: Boolean,
    val randomValue: Int,
    val refId: String?,
    val customAnalytics: Map<String, Any>,
    val currentPlaylistPosition: Int,
    val taken: Int,
    val rCode: Int,
    val captionSetting: Int,
    val captionAvailable: Int
) {
    /**
     * Builds the result in three layers: fixed tags and field entries, then customAnalytics, then
     * the optional bucket entry. On a key clash the later layer's value wins, but the key keeps
     * the position where it was first inserted; for example, a customAnalytics entry under the
     * SITE key replaces site in place. randomValue and experienceType are not written to the map.
     */
    fun toAnalyticsMap(): LinkedHashMap<String, Any?> {
        // An empty experienceBucket adds no key at all rather than an empty value. A value such as
        // "b1" adds one EXPERIENCE_BUCKET entry at the end, or overwrites the value in place if
        // customAnalytics already used that key.
        val optionals = if (experienceBucket.isNotEmpty()) {
            mapOf(OathAdAnalytics.EXPERIENCE_BUCKET.key to experienceBucket)
        } else emptyMap()


        // The cast holds because the standard library returns a LinkedHashMap from multi-pair
        // mapOf and from Map.plus, and that map keeps this listing order. PSZ is width and height
        // joined by x, so 640 and 360 give "640x360".
        return mapOf(
            OathAdAnalytics.EVENT_TAG_KEY.key to "V",
            OathAdAnalytics.PLAYBACK_EVENT_TAG_KEY.key to "pb",
            OathAdAnalytics.VIDEO_ID.key to UUID,
            OathAdAnalytics.VIDEO_TYPE.key to type,
            OathAdAnalytics.LMS_ID.key to lmsId,
            OathAdAnalytics.VIDEO_SESSION.key to videoSessionId,
            OathAdAnalytics.PLAYER_SESSION.key to playerSessionId,
            OathAdAnalytics.SITE.key to site,
            OathAdAnalytics.REGION.key to region,
            OathAdAnalytics.SRC.key to "csai",
            OathAdAnalytics.EXPERIENCE_NAME.key to experienceName,
            OathAdAnalytics.SPACE_ID.key to spaceId,
            OathAdAnalytics.NONCEMANAGERINIT.key to nonceManagerInitMs,
            OathAdAnalytics.OM.key to om,
            OathAdAnalytics.OMINIT.key to omInit,
            OathAdAnalytics.OMINITERR.key to omInitErr,
            OathAdAnalytics.PAL.key to pal,
            OathAdAnalytics.PALINIT.key to palInit,
            OathAdAnalytics.PALINITERR.key to palInitErr,
            OathAdAnalytics.PLAYER_RENDERER_TYPE.key to "exoplayer2",
            OathAdAnalytics.PSZ.key to "${playerSize.width}x${playerSize.height}",
            OathAdAnalytics.PLAYER_VERSION.key to playerVersion,
            OathAdAnalytics.BCKT.key to bucket.value,
            OathAdAnalytics.SND.key to soundState,
            OathAdAnalytics.AUTOPLAY.key to auto,
            OathAdAnalytics.PLAYER_TYPE.key to playerType,
            OathAdAnalytics.REF_ID.key to refId,
            OathAdAnalytics.CONT.key to currentPlaylistPosition,
            OathAdAnalytics.TAKEN.key to taken,
            OathAdAnalytics.R_CODE.key to rCode,
            OathAdAnalytics.CAPTION_AVAILABLE.key to captionAvailable,
            OathAdAnalytics.CAPTION_SETTING.key to captionSetting
        ).plus(customAnalytics).plus(optionals) as LinkedHashMap<String, Any?>
    }

    // The fixed values (event tags, source, renderer type, location, captions flag, viewability)
    // take part in hashing and printing like regular properties.
    override fun hashCode(): Int {
        // Reads only constructor properties and constants, so two instances that the generated
        // equals finds equal always get the same hash. The constant terms shift every hash alike
        // and never separate two objects. A null UUID, experienceName or refId contributes 0, and
        // customAnalytics hashes by its entries.
        var result = "V".hashCode()
        result = 31 * result + "pb".hashCode()
        result = 31 * result + videoSessionId.hashCode()
        result = 31 * result + playerSessionId.hashCode()
        result = 31 * result + spaceId.hashCode()
        result = 31 * result + site.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + "csai".hashCode()
        result = 31 * result + "exoplayer2".hashCode()
        result = 31 * result + playerVersion.hashCode()
        result = 31 * result + playerSize.hashCode()
        result = 31 * result + playerType.hashCode()
        result = 31 * result + "app".hashCode()
        result = 31 * result + false.hashCode()
        result = 31 * result + bucket.hashCode()
        result = 31 * result + "yet to calculate".hashCode()
        result = 31 * result + (UUID?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + lmsId.hashCode()
        result = 31 * result + (experienceName?.hashCode() ?: 0)
        result = 31 * result + experienceBucket.hashCode()
        result = 31 * result + experienceType.hashCode()
        result = 31 * result + nonceManagerInitMs.hashCode()
        result = 31 * result + palInit.hashCode()
        result = 31 * result + palInitErr.hashCode()
        result = 31 * result + om.hashCode()
        result = 31 * result + pal.hashCode()
        result = 31 * result + omInit.hashCode()
        result = 31 * result + omInitErr.hashCode()
        result = 31 * result + soundState.hashCode()
        result = 31 * result + auto.hashCode()
        result = 31 * result + randomValue.hashCode()
        result = 31 * result + (refId?.hashCode() ?: 0)
        result = 31 * result + customAnalytics.hashCode()
        result = 31 * result + currentPlaylistPosition.hashCode()
        result = 31 * result + taken.hashCode()
        result = 31 * result + rCode.hashCode()
        result = 31 * result + captionSetting.hashCode()
        result = 31 * result + captionAvailable.hashCode()
        return result
    }

    /**
     * Prints every constructor property plus the fixed tags. Among these are playerLocation,
     * closedCaptionsAvailable and viewabilityPercentage, which toAnalyticsMap does not emit.
     * customAnalytics prints through its own map toString.
     */
    override fun toString(): String {
        return "CommonSapiBatsData(" +
                "videoPlayerEventTag=V, " +
                "videoPlayerPlaybackEventTag=pb, " +
                "videoSessionId=$videoSessionId, " +
                "playerSessionId=$playerSessionId, " +
                "spaceId=$spaceId, " +
                "site=$site, " +
                "region=$region, " +
                "source=csai, " +
                "playerRendererType=exoplayer2, " +
                "playerVersion=$playerVersion, " +
                "playerSize=$playerSize, " +
                "playerType=$playerType, " +
                "playerLocation=app, " +
                "closedCaptionsAvailable=false, " +
                "bucket=$bucket, " +
                "viewabilityPercentage=yet to calculate, " +
                "UUID=$UUID, " +
                "type=$type, " +
                "lmsId=$lmsId, " +
                "experienceName=$experienceName, " +
                "experienceBucket=$experienceBucket, " +
                "experienceType=$experienceType, " +
                "nonceManagerInitMs=$nonceManagerInitMs, " +
                "palInit=$palInit, " +
                "palInitErr=$palInitErr, " +
                "om=$om, " +
                "pal=$pal, " +
                "omInit=$omInit, " +
                "omInitErr=$omInitErr, " +
                "soundState=$soundState, " +
                "auto=$auto, " +
                "randomValue=$randomValue, " +
                "refId=$refId, " +
                "customAnalytics=$customAnalytics, " +
                "currentPlaylistPosition=$currentPlaylistPosition, " +
                "taken=$taken, " +
                "rCode=$rCode, " +
                "captionSetting=$captionSetting, " +
                "captionAvailable=$captionAvailable)"
    }
}

package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.dratemex.mobile.client.android.commondatautils.PalConstants

/**
 *  Class containing player specific info used by various SAPIMediaItemProviders
 *
 *  @property autoPlay whether or not this video should autoplay
 *  @property muteState whether or not this video should be muted when starting
 *  @property playerHeightPixels height of player in pixels. Defaults to -1
 *  @property playerWidthPixels width of player in pixels. Defaults to -1
 *  @property playerType type of player
 *
 */
data class AdsPlayerInfo(var autoPlay: Boolean = false,
                         var muteState: Boolean = false,
                         var playerHeightPixels: Int = -1,
                         var playerWidthPixels: Int = -1) {

    /**
     * Starts empty and is not set by the constructor, so it is excluded from equals, hashCode and
     * copy, like playerType.
     */
    var experienceName: String = ""
    var playerType: String = PalConstants.PlType.value

    /**
     * True only when both sides are still -1; one dimension set, for example height 720 and width
     * -1, counts as having dimension info.
     */
    fun hasNoDimensionInfo() =
            playerHeightPixels == -1 &&
                    playerWidthPixels == -1
}

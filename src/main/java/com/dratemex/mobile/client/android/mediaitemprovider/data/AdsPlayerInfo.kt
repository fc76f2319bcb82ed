/*
 * Mutable holder for ad player settings (autoplay, mute, pixel size, experience name and player
 * type), with value equality and hashing over the first four only.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.dratemex.mobile.client.android.commondatautils.PalConstants

class AdsPlayerInfo(var autoPlay: Boolean = false,
                    var muteState: Boolean = false,
                    var playerHeightPixels: Int = -1,
                    var playerWidthPixels: Int = -1) {

    /**
     * experienceName and playerType are left out of equals, hashCode and toString. Two instances
     * that differ only in these compare equal and hash the same.
     */
    var experienceName = ""
    var playerType = PalConstants.PlType.value

    override fun hashCode(): Int {
        var result = autoPlay.hashCode()
        result = 31 * result + muteState.hashCode()
        // The pixel sizes default to -1 and enter the 31-multiplier hash chain as plain ints. This
        // keeps hashCode in step with the fields equals compares.
        result = 31 * result + playerHeightPixels
        result = 31 * result + playerWidthPixels
        return result
    }

    override fun toString(): String {
        return "AdsPlayerInfo(autoPlay=$autoPlay, muteState=$muteState, playerHeightPixels=$playerHeightPixels, playerWidthPixels=$playerWidthPixels)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is AdsPlayerInfo)
            return false
        if (autoPlay != other.autoPlay)
            return false
        if (muteState != other.muteState)
            return false
        if (playerHeightPixels != other.playerHeightPixels)
            return false
        return playerWidthPixels == other.playerWidthPixels
    }

}

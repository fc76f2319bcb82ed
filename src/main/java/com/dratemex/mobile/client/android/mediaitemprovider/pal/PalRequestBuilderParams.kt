/*
 * Holds the per-request player values and gives them value semantics by hand. toString, hashCode
 * and equals all work from the six constructor values. toString and hashCode also fold in fixed
 * partner and version strings and an empty ppid, which are the same for every instance.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.pal

class PalRequestBuilderParams(
    val descriptionURL: String,
    val videoPlayerHeight: Int,
    val playerType: String,
    val willAdAutoPlay: Boolean,
    val willAdPlayMuted: Boolean,
    val videoPlayerWidth: Int
) {

    override fun toString(): String =
        "PalRequestBuilderParams(" +
            "descriptionURL=$descriptionURL, " +
            "omidPartnerName=Yahooinc, " +
            "omidPartnerVersion=11.20.1, " +
            "playerType=$playerType, "+
            "playerVersion=11.20.1, " +
            "ppid=, " +
            "videoPlayerHeight=$videoPlayerHeight, " +
            "videoPlayerWidth=$videoPlayerWidth, " +
            "willAdAutoPlay=$willAdAutoPlay, " +
            "willAdPlayMuted=$willAdPlayMuted" +
            ")"

    /**
     * Mixes each field in with the usual multiply-by-31 pattern. The constant strings add the same
     * amount to every instance, so any two objects that equals accepts get the same hash.
     */
    override fun hashCode(): Int {
        var result = descriptionURL.hashCode()
        result = 31 * result + "Yahooinc".hashCode()
        result = 31 * result + "11.20.1".hashCode()
        result = 31 * result + playerType.hashCode()
        result = 31 * result + "11.20.1".hashCode()
        result = 31 * result + "".hashCode()    // ppid
        result = 31 * result + videoPlayerHeight
        result = 31 * result + videoPlayerWidth
        result = 31 * result + willAdAutoPlay.hashCode()
        result = 31 * result + willAdPlayMuted.hashCode()
        return result
    }

    /**
     * Compares only the six constructor values. The fixed fields can never differ between
     * instances, so leaving them out keeps equals consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PalRequestBuilderParams) return false
        return descriptionURL == other.descriptionURL &&
            playerType == other.playerType &&
            videoPlayerHeight == other.videoPlayerHeight &&
            videoPlayerWidth == other.videoPlayerWidth &&
            willAdAutoPlay == other.willAdAutoPlay &&
            willAdPlayMuted == other.willAdPlayMuted
    }
}

/*
 * Holds the ad breaks returned for each break type, along with a status, and compares responses by
 * value across all five fields.
 */
package com.dratemex.mobile.ad.client.model

class AdBreaksResponse {
    companion object {
        /**
         * Names of the four break types, one for each list below.
         */
        const val PREROLL = "preroll"
        const val BUMPER = "bumper"
        const val MIDROLL = "midroll"
        const val POSTROLL = "postroll"
    }

    val preroll: List<AdBreak> = listOf()
    private val bumper: List<AdBreak> = listOf()
    private val midroll: List<AdBreak> = listOf()
    private val postroll: List<AdBreak> = listOf()
    val status: Status = Status()

    /**
     * True only when the status code is exactly 200; any other code counts as unsuccessful.
     */
    val isSuccessful: Boolean get() = status.code == 200

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdBreaksResponse) return false
        return preroll == other.preroll && bumper == other.bumper && midroll == other.midroll &&
            postroll == other.postroll && status == other.status
    }

    override fun hashCode(): Int {
        // Combines the five field hashes with the multiply-by-31 scheme, so responses that are
        // equal by equals also hash alike.
        var result = preroll.hashCode()
        result = 31 * result + bumper.hashCode()
        result = 31 * result + midroll.hashCode()
        result = 31 * result + postroll.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String =
        "AdBreaksResponse(preroll=$preroll, bumper=$bumper, midroll=$midroll, postroll=$postroll, status=$status)"
}

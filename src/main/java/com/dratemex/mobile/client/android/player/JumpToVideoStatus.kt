package com.dratemex.mobile.client.android.player

/**
 * Status object that tells whether jumping to a video in the playlist was successful
 * @param success whether the jump was successful or not
 * @param statusDetail additional information on the status of the jump
 */
data class JumpToVideoStatus(
    val success: Boolean,
    val statusDetail: StatusDetail
) {
    /**
     * Outlines all possible statuses that a jump to a video can return
     */
    enum class StatusDetail(val attributeName: String) {
        /**
         * Each attributeName is readable text rather than an identifier, so renaming a constant
         * leaves its text unchanged, while reordering constants changes their ordinals.
         */
        PLAYER_IS_NULL("player was null"),
        ITEM_OUTSIDE_PLAYLIST("item requested is outside the playlist"),
        /**
         * This is the only detail whose text describes a successful jump.
         */
        CALL_WAS_SUCCESSFUL("jumping to a specific video in playlist was successful"),
        PLAYER_FAILS_TO_JUMP("player fails to jump to requested position")
    }
}

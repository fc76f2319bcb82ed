package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

/**
 * Using the Recommended Channel Instruments
 * @param attributeName - attribute name of the field
 */
enum class RecomondedChannelInstrumentsFields(val attributeName : String) {
    /**
     * Each attributeName is the literal key used for that field, so renaming an entry is safe but
     * changing its string is not.
     */
    ALGO("algo"), /* Name of the algorithm configured */
    PLAYLIST_ID("id"), /* ID of the playlist*/
    PLAYLIST_BUCKET("pl_bckt"), /* Bucket being suggested */
    PLAYLIST_POSITION("pl_pos"), /* Position of the bucket in the playlist */
    PLAYLIST_SEED("pl_seed"), /* Seed bucket */
    PLAYLIST_CONTEXT("pl_ctx") /* Playlist context */
}

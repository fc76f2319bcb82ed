package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

/**
 * Enum for mapping player error codes to VAST error codes
 */
enum class PlayerToVastErrorMapping(val playerCode: Int, val vastCode: Int) {
    /**
     * Player error code for general playback errors
     */
    PLAYBACK_ERROR(2, 400),

    /**
     * Player error code indicating that no ad was available.
     */
    NO_AD(1, 303),

    /**
     * Player error code indicating no ad was available from a third party ad server
     */
    THIRD_PARTY_NO_AD(125, 303),

    /**
     * Player error code indicating that an invalid URL for ad source was used
     */
    URL_ERROR(103, 900),

    /**
     * Player error code indicating that the call to fetch ads was missing
     */
    MISSING_AD_CALL(104, 913),

    /**
     * Player error code indicating that the player timed out while loading an ad
     */
    TIMEOUT(102, 301),

    /**
     * Player error code indicating an XML parsing issue
     */
    XML_PARSING_ERROR(108, 100),

    /**
     * Player error code indicated that mvid was incorrectly parsed.
     */
    MVID_PARSING_ERROR(123, 900),


    /**
     * Player error code indicating that the player timed out while loading
     */
    PLAYER_TIMEOUT(105, 402);

    /**
     * Several entries share a VAST code, for example NO_AD and THIRD_PARTY_NO_AD both map to 303,
     * so the reverse lookup is not unique.
     */
    companion object {
        /**
         * Built once from values(); a duplicate playerCode would keep only the last entry's
         * vastCode, so player codes must stay distinct. Codes absent from the enum give null on
         * lookup.
         */
        @JvmField
        val playerCodeToVastCode: Map<Int, Int> =
            PlayerToVastErrorMapping.values().associate { it.playerCode to it.vastCode }
    }
}

package com.dratemex.mobile.client.android.player.listeners

/**
 * Only the private state enum is shown here; no member of this class uses it.
 */
class AdRequestCanceler {

    /**
     * Ad states
     */
    private enum class AdState {
        /**
         * DEFAULT is the first constant, so its ordinal is zero.
         */
        DEFAULT,
        INITIALIZED,
        LOADING,
        STARTED,
        AD_PLAYING,
        ENDED,
        NO_AD,
        AD_ERROR,
        CONTENT_PLAYING,
    }
}

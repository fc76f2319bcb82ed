package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

/**
 * Video Ad Serving Template Player Errors.
 */
enum class PlayerErrorCode(val code: Int) {
    /**
     * The codes are numbered from 1 in declaration order and read through code.
     */
    NoAd(1),
    PlaybackError(2),
    URLError(3),
    AdCallTimeOut(4),
    XMLParsingError(5)
}

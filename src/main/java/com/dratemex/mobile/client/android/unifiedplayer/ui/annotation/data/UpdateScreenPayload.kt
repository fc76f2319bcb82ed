/*
 * Payload carrying the screen mode string for an update screen message.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

data class UpdateScreenPayload(val mode: String) {
    override fun toString(): String {
        return "MessagePayloadForUpdateScreen(mode=$mode)"
    }
}

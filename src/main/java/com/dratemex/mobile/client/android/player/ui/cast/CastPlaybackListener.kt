/*
 * Callback for cast connectivity changes, reported as one of four states; NoOpCastPlaybackListener
 * is an open base that ignores them, so subclasses override only what they need.
 */
package com.dratemex.mobile.client.android.player.ui.cast

interface CastPlaybackListener {
    fun onConnectivityChanged(status: ConnectivityStatus)

    enum class ConnectivityStatus {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED
    }

    open class NoOpCastPlaybackListener : CastPlaybackListener {
        override fun onConnectivityChanged(status: ConnectivityStatus) {
            // no-op
        }
    }
}

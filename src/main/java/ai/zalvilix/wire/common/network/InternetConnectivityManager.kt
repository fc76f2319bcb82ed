package ai.zalvilix.wire.common.network

/**
 * The device's connectivity as the video auto-play rules read it.
 */
interface InternetConnectivityManager {

    /** Whether the connection is billed by use; unknown counts as neither. */
    enum class MeteredState { METERED, UNMETERED, UNKNOWN }
}

/** A connectivity state. */
interface State

/** Connected to a network, metered or not. */
data class Connected(
    val isConnected: Boolean,
    val meteredState: InternetConnectivityManager.MeteredState,
) : State

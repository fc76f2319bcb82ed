package com.dratemex.mobile.client.android.analytics

import android.os.Parcelable

import com.dratemex.mobile.client.android.log.BreadcrumbWithTag
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions

import kotlinx.parcelize.Parcelize

/**
 * Internal representation of a player session and the times of its lifecycle events.
 */
@Parcelize
data class PlayerSession(
    var _playerSessionId: String,
    // Time to signify the start of request
    private var timeRequested: Long,
    // Time to signify when session is started.
    var timeInitialized: Long,
    // Time to signify the loading of data source(url) to player
    var timePrepared: Long,
    // Time to signify the end of the session
    var timeReleased: Long,
    // Time when the content is returned successfully by the exo player
    var _timeLoaded: Long,
    // Time Taken to load video since 1st Play response
    var timeToLoad: Long,

    // Player view dimensions
    var playerDimensions: PlayerDimensions,

    var _continuousCount: Int
) : com.google.android.gms.dynamite.e(), Parcelable {
    /**
     * Creates a session with a random id and unset times.
     */
    constructor() : this(ApiUtils.randomUUID(22), -1L, -1L, -1L, -1L, -1L,-1L, PlayerDimensions(-1L, -1L), 1)

    /**
     * Every constructed session, including those rebuilt from a parcel, records its id in the
     * logger's recent logs.
     */
    val sessionId: String get() = _playerSessionId

    var playerSessionId: String
        get() = _playerSessionId
        set(value) { _playerSessionId = value }

    /** How many videos this player has played through. */
    var videoCount: Int
        get() = _continuousCount
        set(value) { _continuousCount = value }

    var requestedTimeMs: Long
        get() = timeRequested
        set(value) { timeRequested = value }

    var initializedTimeMs: Long
        get() = timeInitialized
        set(value) { timeInitialized = value }

    var preparedTimeMs: Long
        get() = timePrepared
        set(value) { timePrepared = value }

    var loadedTimeMs: Long
        get() = _timeLoaded
        set(value) { _timeLoaded = value }

    var loadDurationMs: Long
        get() = timeToLoad
        set(value) { timeToLoad = value }

    var releasedTimeMs: Long
        get() = timeReleased
        set(value) { timeReleased = value }

    init {
        TinyLogger.shared().recentLogs.add(
            BreadcrumbWithTag(
                "PlayerSession",
                _playerSessionId
            )
        )
    }
}

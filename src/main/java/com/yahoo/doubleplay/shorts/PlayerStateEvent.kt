package com.yahoo.doubleplay.shorts

import com.dratemex.mobile.client.android.player.error.PlayerError

/** What the player of the short [uuid] reports. */
sealed class PlayerStateEvent(val uuid: String)

class VideoStartedEvent(uuid: String) : PlayerStateEvent(uuid)

class VideoErrorEvent(uuid: String, val error: PlayerError?) : PlayerStateEvent(uuid)

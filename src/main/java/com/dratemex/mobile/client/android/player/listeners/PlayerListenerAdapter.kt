package com.dratemex.mobile.client.android.player.listeners

/** A listener of all the player's events to extend: every callback does nothing until overridden. */
open class PlayerListenerAdapter : PlayerListener

/** The same adapter under the name that the telemetry-driven views extend. */
typealias TelemetryPlayerAdapter = PlayerListenerAdapter

package com.dratemex.mobile.client.android.player.ui

/** A tap point in the view, in pixels. */
data class Coordinates(val x: Float, val y: Float)

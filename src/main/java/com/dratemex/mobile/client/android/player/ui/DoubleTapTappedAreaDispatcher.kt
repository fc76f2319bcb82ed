package com.dratemex.mobile.client.android.player.ui

import com.yahoo.uda.yi13n.DoubleTapState

/** Receives the tap state that DoubleTapGestureListener works out from a double tap. */
interface DoubleTapTappedAreaDispatcher {
    fun handleTapState(eventState: DoubleTapState)
}

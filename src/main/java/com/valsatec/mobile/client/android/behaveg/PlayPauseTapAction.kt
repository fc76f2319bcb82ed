/*
 * Callback that passes its PlayPauseTapEvent to c on the owner's playExtent when kind is 0, and on
 * pausePlayExtent for any other kind.
 */
package com.valsatec.mobile.client.android.behaveg

import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent

class PlayPauseTapAction(
    private val owner: VdmsPlayerGraph,
    private val playPauseTapEvent: PlayPauseTapEvent,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> owner.playExtent.c(playPauseTapEvent)
            else -> owner.pausePlayExtent.c(playPauseTapEvent)
        }

    }
}

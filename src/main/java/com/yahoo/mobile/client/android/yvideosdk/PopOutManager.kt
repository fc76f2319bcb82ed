package com.yahoo.mobile.client.android.yvideosdk

import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation

/**
 * Which toolbox plays popped out of its presentation, if any, and the presentation it came from,
 * so that the video goes back there when the pop-out ends.
 */
open class PopOutManager {
    private var popOutPlayer: VideoController? = null
    private var previousPresentation: VideoPresentation? = null

    open fun hasPopout(): Boolean = popOutPlayer != null

    /** The toolbox now plays popped out. */
    open fun push(player: VideoController?) {
        popOutPlayer = player
    }

    /** Ends the pop-out. */
    open fun pop() {
        popOutPlayer = null
        previousPresentation = null
    }

    /** The id of the video that plays popped out, or null. */
    open fun getPopOutVideoId(): String? = popOutPlayer?.getVideoInfo()?.uuid

    open fun setPopoutPreviousPresentation(presentation: VideoPresentation?) {
        previousPresentation = presentation
    }

    open fun previousPopoutPresentationIs(presentation: VideoPresentation?): Boolean =
        previousPresentation != null && previousPresentation === presentation
}

/*
 * Applies one prop or async call to a view, selected by kind. Kinds 0 to 9 cast the first argument
 * to the view and the second to the prop's value. Kind 10 and every higher kind take the view from
 * the first slot of an argument array and pass a Promise, for frame capture or for the content
 * stream URL. A value of the wrong type makes the cast throw.
 */
package com.yahoo.rn.video

import expo.modules.kotlin.Promise

internal class PropertySetter(private val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> (p1 as YahooVideoView).setSource(p2 as Map<String, Any?>)
            1 -> (p1 as YahooVideoView).setPaused(p2 as Boolean)
            2 -> (p1 as YahooVideoView).setPreload(p2 as Boolean)
            3 -> (p1 as YahooVideoView).setMuted(p2 as Boolean)
            4 -> (p1 as YahooVideoView).setCcEnabled(p2 as Boolean)
            5 -> (p1 as YahooVideoView).setResizeMode(p2 as String)
            // Numeric props go through Number, so any boxed numeric, such as a Double, converts to
            // Float.
            6 -> (p1 as YahooVideoView).setCaptionBottomPaddingFraction((p2 as Number).toFloat())
            7 -> (p1 as YahooVideoView).setAdOverlayTopChromeInset((p2 as Number).toFloat())
            8 -> (p1 as YahooVideoView).setPipParticipant(p2 as Boolean)
            9 -> (p1 as RotationTransitionView).transitionEnabled = p2 as Boolean
            10 -> (((p1 as Array<*>)[0]) as YahooVideoView).captureFrame(p2 as Promise)
            else -> (((p1 as Array<*>)[0]) as YahooVideoView).contentStreamUrl(p2 as Promise)
        }
    }

    /**
     * Only kinds 0 to 9 have shared instances here.
     */
    companion object {
        val SET_SOURCE = PropertySetter(0)
        val SET_PAUSED = PropertySetter(1)
        val SET_PRELOAD = PropertySetter(2)
        val SET_MUTED = PropertySetter(3)
        val SET_CC_ENABLED = PropertySetter(4)
        val SET_RESIZE_MODE = PropertySetter(5)
        val SET_CAPTION_BOTTOM_PADDING = PropertySetter(6)
        val SET_AD_OVERLAY_INSET = PropertySetter(7)
        val SET_PIP_PARTICIPANT = PropertySetter(8)
        val SET_TRANSITION_ENABLED = PropertySetter(9)
    }
}

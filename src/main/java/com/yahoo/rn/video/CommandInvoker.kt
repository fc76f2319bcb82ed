/*
 * Runs a command on the view in the first slot of an argument array: kind 0 enters full screen,
 * and any other kind seeks.
 */
package com.yahoo.rn.video

internal class CommandInvoker(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> ((p1 as Array<*>)[0] as YahooVideoView).enterFullScreen()
            else -> ((p1 as Array<*>)[0] as YahooVideoView).seekTo((p1[1] as Number).toDouble())
        }
    }
}

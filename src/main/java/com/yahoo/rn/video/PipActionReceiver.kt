/*
 * Turns four picture-in-picture broadcast actions into play, pause, prev or next, logs the result,
 * calls PipController.pumpFrames, then passes the name to PipController.pipActionListener.
 */
package com.yahoo.rn.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

internal class PipActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action returns early, without logging or notifying.
        val action = when (intent.action) {
            "com.yahoo.rn.video.pip.ACTION_PLAY" -> "play"
            "com.yahoo.rn.video.pip.ACTION_PAUSE" -> "pause"
            "com.yahoo.rn.video.pip.ACTION_PREV" -> "prev"
            "com.yahoo.rn.video.pip.ACTION_NEXT" -> "next"
            else -> return
        }
        Log.d(TAG, "pip action: $action")
        PipController.pumpFrames()
        // With no listener set, nothing receives the action.
        PipController.pipActionListener?.invoke(action)
    }

    private companion object {
        const val TAG = "ExampleVideoRN"
    }
}

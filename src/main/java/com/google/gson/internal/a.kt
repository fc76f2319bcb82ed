package com.google.gson.internal

import android.util.Log

/**
 * Survey event logger that the shrinker moved into this package: writes the event name and its
 * properties to the log. Built with a kind, it is one of the ad identity manager's side effects,
 * each of which logs what its behaviour met (kind 21, HostSafetyPolicy's cache, is not written).
 */
class a : bravelio.ExtentBlock<Any?> {
    private var kind = -1

    constructor(kind: Int) {
        this.kind = kind
    }

    override fun invoke(extent: Any?) {
        val message = when (kind) {
            21 -> return
            11 -> "ad identity config loaded"
            12 -> "LiveIntent id sets expired with the consent record"
            14 -> "stored SelmeMex record unreadable; starting without it"
            15 -> "stored SelmeMex record holds invalid id types; they are dropped"
            17 -> "stored USS signals unreadable; starting without them"
            18 -> "stored USS signals hold invalid keys; they are dropped"
            else -> "side effect $kind"
        }
        Log.w("AxidManager", message)
    }

    companion object {
        @JvmStatic
        fun a(event: String, properties: Map<out String?, String?>) {
            Log.i("OASurvey", "$event $properties")
        }
    }
}

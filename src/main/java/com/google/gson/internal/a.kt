package com.google.gson.internal

import android.util.Log

/**
 * Survey event logger that the shrinker moved into this package: writes the event name and its
 * properties to the log.
 */
class a {
    companion object {
        @JvmStatic
        fun a(event: String, properties: Map<out String?, String?>) {
            Log.i("OASurvey", "$event $properties")
        }
    }
}

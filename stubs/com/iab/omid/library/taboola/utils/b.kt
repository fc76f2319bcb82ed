package com.iab.omid.library.taboola.utils

import org.json.JSONObject

/**
 * Stand-in for a helper of the OM SDK that the Taboola SDK bundles (not served): a view's
 * rectangle on screen as JSON (its x, y, width and height), as `exoplayer2.audio.d` kind 14 asks.
 */
object b {
    @JvmStatic
    fun a(x: Int, y: Int, width: Int, height: Int): JSONObject =
        JSONObject().put("x", x).put("y", y).put("width", width).put("height", height)
}

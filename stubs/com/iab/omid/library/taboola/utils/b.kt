package com.iab.omid.library.taboola.utils

import org.json.JSONObject

/**
 * Stand-in for the OMID SDK's view-geometry JSON helper (bundled in the Taboola SDK, not served):
 * [a] gives a view's position and size as the JSON object that the SDK reports (fresco wrapper.a,
 * exoplayer2 audio.d kind 14).
 */
object b {
    @JvmStatic
    fun a(x: Int, y: Int, width: Int, height: Int): JSONObject {
        val json = JSONObject()
        json.put("x", x)
        json.put("y", y)
        json.put("width", width)
        json.put("height", height)
        return json
    }
}

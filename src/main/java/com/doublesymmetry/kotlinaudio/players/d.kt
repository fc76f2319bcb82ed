package com.doublesymmetry.kotlinaudio.players

import org.json.JSONObject

/**
 * A holder class in its shrunk package; made from a consent record response's data it holds the
 * consent record ([b_4]) and the privacy controls ([c_2]).
 */
class d(data: JSONObject) {
    @JvmField
    val b_4: Any? = data.optJSONObject("consentRecord") ?: JSONObject()

    @JvmField
    val c_2: Any? = data.optJSONObject("privacyControls")
}

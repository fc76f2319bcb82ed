package com.quatador.mobile.privacy

import org.json.JSONObject

data class ShownTrap(
    val value: JSONObject,
) {
    companion object {
        /**
         * optString returns the "" fallback when the map has no id key.
         */
        fun getId(map: JSONObject): String = map.optString("id", "")
    }
}

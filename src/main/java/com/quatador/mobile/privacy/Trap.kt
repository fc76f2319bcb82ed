package com.quatador.mobile.privacy

import java.util.concurrent.TimeUnit

import org.json.JSONObject

data class Trap(
    val value: JSONObject,
) {
    companion object {
        fun getId(map: JSONObject): String = map.optString("id", "")

        /**
         * urlExpiry holds epoch seconds; zero, negative, missing or unreadable values mean never
         * expired.
         */
        fun isExpired(map: JSONObject): Boolean {
            val urlExpiryInSeconds =
                if (map.has("urlExpiry")) {
                    try {
                        val expiry = map.getLong("urlExpiry")
                        if (expiry > 0) {
                            expiry
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        // if for some reason the key exists but has a weird value,
                        // or some other error occurs, just say that it hasn't expired
                        PrivacyUtils.logError("privacy-trap", "Error in trap(id = ${getId(map)}) urlExpiry", e)
                        null
                    }
                } else {
                    // If it doesn't exist, treat the trap as never expiring
                    null
                } ?: return false
            // Expiry is inclusive: a trap is expired at the exact millisecond it reaches
            // urlExpiry, e.g. 1000 seconds expires at 1000000 ms.
            return TimeUnit.SECONDS.toMillis(urlExpiryInSeconds) <= System.currentTimeMillis()
        }
    }
}

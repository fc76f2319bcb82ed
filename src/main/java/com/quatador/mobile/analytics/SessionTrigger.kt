package com.quatador.mobile.analytics

import java.io.Serializable

/**
 * What started a session: the type that an activity's intent names (extra
 * `com.quatador.mobile.analytics.session_type`, matched against the type's text) or that its
 * referrer shows, and the options an app may pass with it.
 */
class SessionTrigger {
    enum class Type(private val type: String) {
        UNKNOWN("unknown"),
        LAUNCHER("launcher"),
        DEEP_LINK("deep_link");

        override fun toString(): String {
            return type
        }
    }

    /** Sent as the extra `com.quatador.mobile.analytics.session_options`. */
    class SessionTriggerOptions(
        val name: String,
        val ncid: String?,
        val referringUrl: String?
    ) : Serializable
}

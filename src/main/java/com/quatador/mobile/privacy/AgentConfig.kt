/*
 * Holds one consent-check response as fields copied from a Builder. Each setter returns the
 * builder for chaining, and build() takes the builder's values at that moment, so later setter
 * calls do not change configs that were already built.
 */
package com.quatador.mobile.privacy

import android.net.Uri
import org.json.JSONArray

/** A consent-check response: the consent page to open, the traps, the cookies and the recheck time. */
class AgentConfig private constructor(builder: Builder) {
    @JvmField val openUrl: Uri? = builder.openUrl
    @JvmField val traps: JSONArray? = builder.traps
    @JvmField val guc: String? = builder.guc
    @JvmField val a1Cookie: String? = builder.a1Cookie
    @JvmField val a3Cookie: String? = builder.a3Cookie
    @JvmField val pceCookie: String? = builder.pceCookie
    /**
     * Fields the builder never sets default to 0, an empty jurisdiction, false, or null for the
     * URI, array and string fields.
     */
    @JvmField val recheckDuration: Long = builder.recheckDuration
    @JvmField val openUriExpiry: Long = builder.openUriExpiry
    @JvmField val jurisdiction: String = builder.jurisdiction
    @JvmField val gdprJurisdiction: Boolean = builder.gdprJurisdiction
    @JvmField val sid: String? = builder.sid
    @JvmField val isDidomiUser: Boolean = builder.isDidomiUser

    class Builder {
        internal var openUrl: Uri? = null
        internal var traps: JSONArray? = null
        internal var guc: String? = null
        internal var a1Cookie: String? = null
        internal var a3Cookie: String? = null
        internal var pceCookie: String? = null
        internal var recheckDuration = 0L
        internal var openUriExpiry = 0L
        internal var jurisdiction = ""
        internal var gdprJurisdiction = false
        internal var sid: String? = null
        internal var isDidomiUser = false

        // An empty openUri parses to an empty Uri, which means no page to open.
        fun setOpenUrl(uri: Uri?) = apply { openUrl = uri?.takeUnless { it.toString().isEmpty() } }
        /**
         * Setters assign the caller's objects as they are, so changing the traps JSONArray
         * afterwards also changes any config built from it.
         */
        fun setTraps(value: JSONArray?) = apply { traps = value }
        fun setGuc(value: String?) = apply { guc = value }
        fun setA1Cookie(value: String?) = apply { a1Cookie = value }
        fun setA3Cookie(value: String?) = apply { a3Cookie = value }
        fun setPceCookie(value: String?) = apply { pceCookie = value }
        fun setRecheckDuration(millis: Long) = apply { recheckDuration = millis }
        /**
         * The expiry is stored as given, in seconds, and the recheck duration in milliseconds;
         * neither is converted here.
         */
        fun setOpenUriExpiry(seconds: Long) = apply { openUriExpiry = seconds }
        fun setJurisdiction(value: String) = apply { jurisdiction = value }
        fun setGdprJurisdiction(value: Boolean) = apply { gdprJurisdiction = value }
        fun setSid(value: String?) = apply { sid = value }
        fun isDidomiUser(value: Boolean) = apply { isDidomiUser = value }
        /**
         * build() can be called more than once, and each call returns a new config.
         */
        fun build() = AgentConfig(this)
    }
}

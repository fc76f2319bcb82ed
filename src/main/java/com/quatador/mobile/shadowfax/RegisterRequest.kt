/*
 * Gathers the inputs for a registration call through a builder: authentication headers, attributes
 * and whether the app's own notifications are enabled. The private constructor means instances
 * come only from Builder.build. build copies the builder's current fields into a new request, so
 * later setter calls do not change a request that was already built. Unset values default to null
 * and false.
 */
package com.quatador.mobile.shadowfax

import org.json.JSONObject

class RegisterRequest private constructor() {
    internal var authenticationHeaders: Map<String, String>? = null
    internal var attributes: JSONObject? = null
    internal var appNotificationEnabled = false

    class Builder {
        private var authenticationHeaders: Map<String, String>? = null
        private var attributes: JSONObject? = null
        private var appNotificationEnabled = false

        fun setAuthenticationHeaders(authenticationHeaders: Map<String, String>?): Builder {
            this.authenticationHeaders = authenticationHeaders
            return this
        }

        fun setAttributes(attributes: JSONObject): Builder {
            this.attributes = attributes
            return this
        }

        fun enableAppNotification(enableAppNotification: Boolean): Builder {
            appNotificationEnabled = enableAppNotification
            return this
        }

        fun build(): RegisterRequest {
            val request = RegisterRequest()
            request.authenticationHeaders = authenticationHeaders
            request.attributes = attributes
            request.appNotificationEnabled = appNotificationEnabled
            return request
        }
    }
}

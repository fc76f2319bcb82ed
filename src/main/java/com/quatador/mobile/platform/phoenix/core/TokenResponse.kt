/*
 * Parses a token endpoint's JSON body into five nullable string fields.
 */
package com.quatador.mobile.platform.phoenix.core

import org.json.JSONException
import org.json.JSONObject

/** The sign-in server's token response: the tokens, the device secret and the cookies. */
class TokenResponse private constructor(json: JSONObject) {
    /**
     * optString gives an empty string for an absent key, and ifEmpty turns that into null, so
     * absent and empty values both read as null.
     */
    @JvmField val accessToken: String? = json.optString("access_token").ifEmpty { null }
    @JvmField val refreshToken: String? = json.optString("refresh_token").ifEmpty { null }
    @JvmField val idToken: String? = json.optString("id_token").ifEmpty { null }
    @JvmField val deviceSecret: String? = json.optString("device_secret").ifEmpty { null }
    @JvmField val cookies: String? = json.optString("cookies").ifEmpty { null }

    companion object {
        /**
         * A null response is parsed as an empty string, which JSONObject rejects with a
         * JSONException.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parse(response: String?): TokenResponse = TokenResponse(JSONObject(response ?: ""))
    }
}

package com.quatador.mobile.platform.phoenix.core

import org.json.JSONException
import org.json.JSONObject

/**
 * The sign-in server's answer to a partner authorization, once decrypted: a JSON object with the
 * authorization code ("code") and the request's state ("state"). Text that is no such object
 * gives neither.
 */
internal class AuthResponse(response: String) {
    val authCode: String?
    val state: String?

    init {
        val json = try {
            JSONObject(response)
        } catch (e: JSONException) {
            JSONObject()
        }
        authCode = json.optString("code").ifEmpty { null }
        state = json.optString("state").ifEmpty { null }
    }
}

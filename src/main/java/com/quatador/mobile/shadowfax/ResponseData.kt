/*
 * Wraps server responses. RegistrationResponse is a Gson-mapped holder for the returned
 * registration id. The other two classes keep the raw response text and parse it with org.json
 * only when their property is read.
 */
package com.quatador.mobile.shadowfax

import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class ResponseData private constructor() {
    class RegistrationResponse {
        @SerializedName("registrationId")
        var registrationId: String? = null
    }

    class GetSubscriptionsResponse(@SerializedName("responseString") val responseString: String) {
        /**
         * Parses responseString again on every read. It throws JSONException when the text is not
         * a JSON object or has no array under subscriptions; for example {"subscriptions":[]}
         * gives an empty array.
         */
        @get:Throws(JSONException::class)
        val subscriptions: JSONArray
            get() {
                val json = JSONObject(responseString)
                return json.getJSONArray(KEY_SUBSCRIPTIONS)
            }

        companion object {
            const val KEY_SUBSCRIPTIONS = "subscriptions"
        }
    }

    class GetAssociationsResponse(@SerializedName("responseString") val responseString: String) {
        /**
         * Works like subscriptions above, but reads the array under associations.
         */
        @get:Throws(JSONException::class)
        val associations: JSONArray
            get() {
                val json = JSONObject(responseString)
                return json.getJSONArray(KEY_ASSOCIATIONS)
            }

        companion object {
            const val KEY_ASSOCIATIONS = "associations"
        }
    }
}

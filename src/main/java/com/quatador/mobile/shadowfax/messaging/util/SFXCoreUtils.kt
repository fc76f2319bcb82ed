/*
 * Converts string maps to JSON and fetches a Firebase messaging token. FirebaseTokenAgent.start
 * stores the listener, then asks FirebaseMessaging for the token asynchronously, with the agent
 * itself as completion callback. If that request throws, it falls back to the synchronous
 * FirebaseInstanceId token. Both paths end in onComplete(token, listener).
 */
package com.quatador.mobile.shadowfax.messaging.util

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SFXCoreUtils {

    @Throws(JSONException::class)
    fun convertMapToJson(dataMap: Map<String, String>): JSONObject {
        val json = JSONObject()

        // Each value is tried as a JSON array, then as an object, then kept as a string: "[1,2]"
        // becomes an array, "{\"a\":1}" an object, "abc" text.
        for ((key, value1) in dataMap) {
            val value = value1.toString()
            try {
                json.put(key, JSONArray(value))
            } catch (je: JSONException) {
                try {
                    json.put(key, JSONObject(value))
                } catch (je2: JSONException) {
                    json.put(key, value)
                }
            }
        }
        return json
    }

    private const val TAG = "SFXCoreUtils"

    class FirebaseTokenAgent : OnCompleteListener<String> {

        private var listener: TokenListener? = null
        var token: String? = null

        internal fun getFirebaseMessagingToken(): Task<String> {
            return FirebaseMessaging.getInstance().token
        }

        fun getTokenFromFirebaseInstanceId(): String? {
            return FirebaseInstanceId.getInstance().token
        }

        override fun onComplete(task: Task<String>) {
            // A failed task leaves token null, so the listener is not called.
            token = if (task.isSuccessful) task.result else null
            onComplete(token, listener)
        }

        /**
         * @param token    the Firebase token
         * @param listener token callback
         * @return if onComplete() is executed
         */
        internal fun onComplete(token: String?, listener: TokenListener?): Boolean {
            // Returns true only when the token is non-null, non-empty and a listener exists, i.e.
            // when the listener was actually called.
            var result = false
            if (!token.isNullOrEmpty() && listener != null) {
                listener.onComplete(token)
                result = true
            }

            return result
        }

        fun start(listener: TokenListener) {
            // Must be set before the request, because the asynchronous onComplete(task) reads this
            // field.
            this.listener = listener

            try {
                // Try new FirebaseMessaging.getToken()
                getFirebaseMessagingToken().addOnCompleteListener(this)

            } catch (error: Throwable) {
                // Try old FirebaseInstanceId.getToken()
                Log.w(
                    TAG, "New FirebaseMessaging.getToken() is not available, " +
                            "try old FirebaseInstanceId.getToken() next: $error"
                )
                try {
                    // This fallback runs synchronously, so the listener may be called before start
                    // returns.
                    token = getTokenFromFirebaseInstanceId()
                    onComplete(token, listener)
                } catch (error: Throwable) {
                    // If the fallback also throws, the failure is only logged and the listener is
                    // never called.
                    Log.w(TAG, "Failed to get Firebase token: $error")
                }
            }

        }

        /**
         * Called only with a non-empty token. On failure nothing is called.
         */
        interface TokenListener {
            /**
             *
             * @param token not null
             */
            fun onComplete(token: String)
        }
    }
}

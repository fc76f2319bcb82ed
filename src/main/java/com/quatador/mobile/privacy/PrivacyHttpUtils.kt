package com.quatador.mobile.privacy

import android.content.Context
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/** The privacy SDK's HTTP helper: JSON GET requests, and the shared network object that posts. */
class PrivacyHttpUtils {

    /** Gets [url] with the given headers and returns its JSON body; other statuses throw. */
    fun getJson(url: String, headers: Map<String, String>): JSONObject {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = "GET"
            for ((name, value) in headers) conn.setRequestProperty(name, value)
            val code = conn.responseCode
            if (code !in 200..299) {
                throw NetworkManager.NetworkException.from(NetworkManager.readStream(conn.errorStream), code)
            }
            return JSONObject(NetworkManager.readStream(conn.inputStream))
        } finally {
            conn.disconnect()
        }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: PrivacyHttpUtils? = null

        @JvmField
        val helper = PrivacyNetwork()

        @Volatile
        @JvmField
        var context: Context? = null

        /** A dotted IPv4 literal such as 10.0.0.1. */
        @JvmField
        val versionPattern = Regex("""\d{1,3}(\.\d{1,3}){3}""")
    }
}

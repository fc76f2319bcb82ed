/*
 * Sends JSON POST requests over HTTPS, optionally pinning certificates through TrustKit, and
 * returns the response body parsed as a JSONObject. post opens the connection, applies pinning,
 * sets headers with a forced JSON content type, writes the body, and reads the response through
 * readStream. Any status other than 200 becomes a NetworkException carrying the code. The static
 * isSslPinningEnabled flag is read on each call, so changing it affects only later requests.
 */
package com.quatador.mobile.privacy

import androidx.annotation.VisibleForTesting
import com.datatheorem.android.trustkit.TrustKit
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.Locale
import javax.net.ssl.HttpsURLConnection

/**
 * NetworkManager for making and handling network requests.
 *
 */
internal class NetworkManager {

    /**
     * Keeps the HTTP status in responseCode so callers can branch on it without parsing the
     * message.
     */
    class NetworkException(errorMessage: String?, val responseCode: Int) :
        Exception(errorMessage) {
        companion object {
            @JvmStatic
            @Throws(IOException::class)
            fun from(response: String?, responseCode: Int): NetworkException {
                // For example, from("bad", 400) gives "Network error, code: 400, message:bad".
                // Locale.US keeps the digits ASCII.
                return NetworkException(String.format(Locale.US, "Network error, code: %d, message:%s", responseCode, response), responseCode)
            }
        }


    }


    companion object {
        private const val TAG = "Privacy-network"

        /**
         * Whether connections use TrustKit certificate pinning
         */
        @JvmField
        var isSslPinningEnabled = false

        /**
         * Singleton instance
         */
        @Volatile
        private var instance: NetworkManager? = null

        /**
         * The default http network client: posts the JSON body and returns the JSON response
         */
        @Throws(IOException::class, NetworkException::class, JSONException::class)
        fun post(uriValue: String, headers: HashMap<String, String>?, body: JSONObject?): JSONObject? {
            // Double-checked locking on the Volatile field creates the instance once even when
            // several threads call post together.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = NetworkManager()
                    }
                }
            }
            var result: JSONObject?
            var connection: HttpsURLConnection? = null
            var wr: BufferedWriter? = null
            // The start time is taken before connecting, so the elapsed time covers connect, write
            // and read.
            val startTime = System.currentTimeMillis()
            var timeElapsed: Long
            try {
                val url = URL(uriValue)
                // The cast throws ClassCastException for a plain http URL.
                connection = url.openConnection() as HttpsURLConnection
                connection!!.doOutput = true
                // A chunk length of 0 uses the default size, so the body is streamed rather than
                // buffered to compute Content-Length.
                connection.setChunkedStreamingMode(0)
                connection.requestMethod = "POST"
                applySslPinning(connection, url)
                for ((key, value) in withJsonContentType(headers)) {
                    connection.setRequestProperty(key, value)
                }
                wr = BufferedWriter(OutputStreamWriter(connection.outputStream))
                // A null body still sends the request, with an empty body.
                if (body != null) {
                    wr.write(body.toString())
                }
                wr.flush()
                // Reading responseCode completes the request. Codes such as 201 or 204 also take
                // the failure path.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    // When the error response has no body the error stream is null, and readStream
                    // returns "".
                    val resultStr = readStream(connection.errorStream)
                    timeElapsed = System.currentTimeMillis() - startTime
                    val failureEvent = com.datadog.trace.logger.c(24)
                    failureEvent.j(uriValue)
                    failureEvent.r(timeElapsed)
                    failureEvent.O(connection.responseCode)
                    failureEvent.N(resultStr)
                    failureEvent.G("privacy_network_failure")
                    throw NetworkException.from(resultStr, connection.responseCode)
                }
                val resultStr = readStream(connection.inputStream)
                // JSONObject throws JSONException when the body is not a JSON object, including an
                // empty body.
                result = JSONObject(resultStr)
                timeElapsed = System.currentTimeMillis() - startTime
                val successEvent = com.datadog.trace.logger.c(24)
                successEvent.j(uriValue)
                successEvent.r(timeElapsed)
                successEvent.O(connection.responseCode)
                successEvent.N(resultStr)
                successEvent.G("privacy_network_success")
            } finally {
                if (wr != null) {
                    wr.close()
                }
                if (connection != null) {
                    connection.disconnect()
                }
            }
            return result
        }

        @VisibleForTesting
        @JvmStatic
        fun applySslPinning(connection: HttpsURLConnection, url: URL) {
            // TrustKit supplies a socket factory for the request's host, so pinning follows that
            // host's configuration.
            if (isSslPinningEnabled) {
                PrivacyUtils.logDebug(TAG, "SSL pinning is enabled")
                connection.setSSLSocketFactory(TrustKit.getInstance().getSSLSocketFactory(url.host))
            } else {
                PrivacyUtils.logDebug(TAG, "SSL pinning is disabled")
            }
        }

        @VisibleForTesting
        @JvmStatic
        fun withJsonContentType(headers: Map<String, String>?): Map<String, String> {
            // For example, a null map yields only Content-Type: application/json.
            return if (headers == null) {
                Collections.singletonMap("Content-Type", "application/json")
            } else {
                // Copying leaves the caller's map unchanged, and the Content-Type written after
                // putAll replaces any value the caller supplied.
                val copy = HashMap<String, String>()
                copy.putAll(headers)
                copy["Content-Type"] = "application/json"
                Collections.unmodifiableMap(copy)
            }
        }

        @VisibleForTesting
        @JvmStatic
        @Throws(IOException::class)
        fun readStream(stream: InputStream?): String {
            // An error status without a body has no error stream; it reads as "".
            if (stream == null) return ""
            // readLine drops line terminators, so a multi-line body such as "{\n}" is returned as
            // "{}". The reader uses the default charset.
            val response = StringBuilder()
            val reader = BufferedReader(InputStreamReader(stream))
            try {
                var ln: String?
                while (reader.readLine().also { ln = it } != null) {
                    response.append(ln)
                }
            } finally {
                // Closing the reader also closes the underlying stream, even when reading throws.
                reader.close()
            }
            return response.toString()
        }
    }
}

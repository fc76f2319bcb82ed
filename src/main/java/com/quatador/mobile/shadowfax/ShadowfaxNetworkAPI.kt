/*
 * Sends blocking HTTP requests through a process-wide singleton, using the OkHttpClient held in
 * ShadowfaxEnvironment's config. executeGet and executeJSONPost build the request and pass it to
 * executeRequest. That method checks connectivity, runs the call on the current thread and
 * converts transport exceptions and non-2xx status codes into HttpConnectionException.
 * getResponseBody then reads the body as a string and closes it. POST responses also have to pass
 * checkContentType before their body is read.
 */
package com.quatador.mobile.shadowfax

import com.yahoo.onepush.notification.comet.transport.HttpConnectionException
import android.content.Context
import android.net.ConnectivityManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal class ShadowfaxNetworkAPI private constructor(context: Context) {

    /**
     * Holding the application context means the singleton never keeps an Activity alive, whatever
     * context the first caller passes.
     */
    private var appContext: Context = context.applicationContext
    // ShadowfaxNetworkAPI singleton.
    companion object {
        private const val UTF8 = "charset=utf-8"
        private const val MEDIA_TYPE_JSON = "application/json;$UTF8"
        private const val MEDIA_TYPE_SEPARATOR = ";"
        const val ELEM_HEADER_CONTENT_TYPE = "Content-Type"
        const val CONTENT_TYPE_JSON = "application/json"

        private var instance: ShadowfaxNetworkAPI? = null

        @JvmStatic
        fun init(context: Context){
            getInstance(context)
        }

        /**
         * Synchronized so that two threads racing on first use create only one instance. Contexts
         * passed after the first call are ignored.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ShadowfaxNetworkAPI {
            if (instance == null) {
                instance = ShadowfaxNetworkAPI(context)
            }
            return instance!!
        }

        /**
         * Returns false when the service cannot be obtained or there is no active network, which
         * makes executeRequest fail fast before any socket is opened.
         */
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            return connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting ?: false
        }
    }

    /**
     * Calls buildConfigIfNotSet first so getConfig has a config object on which to store the
     * client. The client is kept in that shared config, not in this instance.
     */
    fun setOkHttpClient(context: Context, httpClient: OkHttpClient?) {
        ShadowfaxEnvironment.buildConfigIfNotSet(context)
        ShadowfaxEnvironment.getConfig(context).sOkHttpClient = httpClient
    }

    fun getOkHttpClient(): OkHttpClient =
       ShadowfaxEnvironment.getOkHttpClient(appContext)

    /**
     * The caller's headers are used as given; unlike the POST path, no User-Agent is added and the
     * content type is not checked.
     */
    @Throws(HttpConnectionException::class)
    fun executeGet(context: Context, url: String, headers: Headers): String {
        val request = Request.Builder()
                .url(url)
                .headers(headers)
                .build()
        return getResponseBody(executeRequest(context, request))
    }

    @Throws(HttpConnectionException::class)
    fun executeJSONPost(context: Context, url: String, headers: Map<String, String>?, data: String): String {
        // User-Agent is added first and caller headers are appended with add, which does not
        // replace values, so a caller-supplied User-Agent results in two values for that header.
        val commonHeaders = Headers.Builder()
                .add(USER_AGENT_HEADER_NAME, UserAgentUtil.getUserAgent(context))
        if (headers != null) {
            for ((headerName, headerValue) in headers) {
                commonHeaders.add(headerName, headerValue)
            }
        }
        val request = Request.Builder()
                .url(url)
                .headers(commonHeaders.build())
                .method("POST", data.toRequestBody(MEDIA_TYPE_JSON.toMediaType()))
                .build()
        val response = executeRequest(context, request)
        // If the content type check throws, getResponseBody is never reached, so the response is
        // closed here to release the connection before the exception propagates.
        try {
            checkContentType(context, getContentTypeFromResponse(response))
        } catch (e: Exception) {
            response.close()
            throw e
        }
        return getResponseBody(response)
    }

    // Rejects responses whose content type does not start with application/json.
    fun checkContentType(context: Context, contentType: String?) {
        if (contentType.isNullOrBlank() || contentType?.indexOf(CONTENT_TYPE_JSON) != 0) {
            throw HttpConnectionException(1, context.getString(R.string.shadowfax_network_data_transport_error))
        }
    }

    @Throws(HttpConnectionException::class)
    fun executeRequest(context: Context, request: Request): Response {
        if (!isNetworkAvailable(context)) {
            throw HttpConnectionException(2, context.getString(R.string.shadowfax_no_internet_connection))
        }

        // execute() blocks the calling thread. Catch order matters because SSLHandshakeException,
        // SocketTimeoutException and SocketException are all IOException subclasses; if the
        // IOException branch came first, each of them would be caught there with code 1.
        val response: Response = try {
            getOkHttpClient().newCall(request).execute()
        } catch (e: SSLHandshakeException) {
            throw HttpConnectionException(3, context.getString(R.string.shadowfax_network_check_date_time).let { if (e.message != null) "$it ${e.message}" else it })
        } catch (e: SocketTimeoutException) {
            throw HttpConnectionException(4, context.getString(R.string.shadowfax_network_request_timeout))
        } catch (e: SocketException) {
            throw HttpConnectionException(4, context.getString(R.string.shadowfax_network_request_timeout))
        } catch (e: IOException) {
            throw HttpConnectionException(1, e.message)
        }

        // The error body is read and closed before the throw, so failed responses never leak.
        // Statuses 400, 403, 404, 405 and 415 carry the server body as both message and detail,
        // 408 and 504 share code 4 with socket timeouts, and any other status keeps its HTTP code
        // with the generic transport message.
        if (!response.isSuccessful) {
            val responseBody = getResponseBody(response)
            when (response.code) {
                HttpURLConnection.HTTP_BAD_REQUEST, HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_NOT_FOUND, HttpURLConnection.HTTP_BAD_METHOD,
                HttpURLConnection.HTTP_UNSUPPORTED_TYPE -> throw HttpConnectionException(response.code, responseBody, responseBody)
                HttpURLConnection.HTTP_CLIENT_TIMEOUT -> throw HttpConnectionException(4, context.getString(R.string.shadowfax_network_request_timeout_client_timeout), 1)
                HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> throw HttpConnectionException(4, context.getString(R.string.shadowfax_network_request_timeout_gateway_timeout), 1)
                else -> throw HttpConnectionException(response.code, context.getString(R.string.shadowfax_network_data_transport_error), responseBody)
            }
        }
        return response
    }


    private fun getContentTypeFromResponse(response: Response): String? {
        return response.header(ELEM_HEADER_CONTENT_TYPE)
    }

    /**
     * string() reads the whole body into memory. A null body is raised as an IOException so it is
     * converted to HttpConnectionException like a read failure, and the finally block closes the
     * body in every case.
     */
    @Throws(HttpConnectionException::class)
    fun getResponseBody(response: Response): String {
        val body = response.body
        try {
            return body?.string() ?: throw IOException()
        } catch (e: IOException) {
            throw HttpConnectionException(1, e.message)
        } finally {
            body?.close()
        }
    }

    private val USER_AGENT_HEADER_NAME = "User-Agent"
}

/*
 * Sends a GET request through OkHttp and returns only its HTTP status code. The URL, query
 * parameters and headers come from a NetworkRequest. The client is built once, on first use, with
 * NetworkInterceptor and 10-second read and connect timeouts. fetchStatusCode throws
 * IllegalArgumentException when the URL cannot be parsed, and returns 0 when executing the call or
 * reading the response throws. replaceAll is a static helper that replaces every occurrence of a
 * substring inside a StringBuilder.
 */
package com.dratemex.mobile.ad.client.network_okhttp

import util.AnalyticsRegistry
import android.content.Context
import android.os.CancellationSignal
import httpclient.OkHttpClientFactory
import java.util.concurrent.TimeUnit
import network.NetworkRequest
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request

/** Fetches the status code of GET requests with OkHttp. */
open class DefaultNetworkService(context: Context) {

    /**
     * Built when fetchStatusCode first touches okHttpClient; every later call reuses this same
     * client and its settings.
     */
    private val okHttpClient by lazy {
        AnalyticsRegistry.register(this)
        val interceptors = mutableListOf<Interceptor>()
        interceptors.add(NetworkInterceptor())

        // The timeouts below are set on a builder copied from the factory's client, so they
        // override whatever read and connect timeouts the factory set.
        val builder = OkHttpClientFactory.create(interceptors).newBuilder().build().newBuilder()
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS)
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS)
        builder.build()
    }

    fun fetchStatusCode(request: NetworkRequest, cancellationSignal: CancellationSignal?): Int {
        AnalyticsRegistry.register(this)
        request.toString()

        // Escapes unsafe URL characters; the escaped text is not used further and the original URL is parsed
        val url = request.url
        if (url.length > 0) {
            val urlBuilder: StringBuilder = StringBuilder(url)
            replaceAll("|", "%7C", urlBuilder)
            replaceAll("\"", "%22", urlBuilder)
            replaceAll("<", "%3C", urlBuilder)
            replaceAll(">", "%3E", urlBuilder)
            replaceAll("#", "%23", urlBuilder)
            replaceAll("{", "%7B", urlBuilder)
            replaceAll("}", "%7D", urlBuilder)
            replaceAll("[", "%5B", urlBuilder)
            replaceAll("]", "%5D", urlBuilder)
            replaceAll(" ", "%20", urlBuilder)
            urlBuilder.toString()
        }

        // The builder is null when the URL is not a valid http or https URL. That null passes
        // through the safe calls below until the check that throws.
        val urlBuilder: HttpUrl.Builder? = url.toHttpUrlOrNull()?.newBuilder()

        for (entry in request.queryParameters.entries) {
            // OkHttp percent-encodes each key and value and appends the pair after any query
            // already present in the URL.
            urlBuilder?.addQueryParameter(entry.key, entry.value)
        }

        val requestBuilder: Request.Builder? = urlBuilder?.build()?.let { httpUrl ->
            Request.Builder().apply {
                url(httpUrl)
            }
        }

        // Set the method and the body
        // Method type is always GET
        requestBuilder?.method("GET", null)

        // Set all headers.
        for (entry in request.headers.entries) { requestBuilder?.addHeader(entry.key, entry.value) }
        // Only an unparseable URL leaves the builder null here. Past this line requestBuilder is
        // smart-cast to non-null.
        requestBuilder ?: throw IllegalArgumentException()

        val call: okhttp3.Call = okHttpClient.newCall(requestBuilder.build())
        // Network errors, timeouts and I/O failures all surface as exceptions and are reported as
        // status 0.
        val response = try { call.execute() } catch (e: Exception) { return 0 }
        // use closes the response once its code has been read.
        return try { response.use { it.code } } catch (e: Exception) { 0 }
    }

    companion object {
        /**
         * Searches again from the start after each replacement until no match is left; for
         * example, "a|b|c" with "|" to "%7C" becomes "a%7Cb%7Cc". str must be non-empty and must
         * not occur inside replacement, or the loop never ends.
         */
        @JvmStatic
        fun replaceAll(str: String, replacement: String, builder: StringBuilder) {
            var i: Int
            do {
                i = builder.indexOf(str)
                if (i >= 0) { builder.replace(i,i+str.length,replacement) }
            } while (i >= 0)
        }
    }
}

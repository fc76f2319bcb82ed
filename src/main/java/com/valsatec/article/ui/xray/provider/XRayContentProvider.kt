/*
 * Fetches X-Ray entity data for a set of UUIDs over a Retrofit API and maps it into XRayEntity
 * values. getXRayByUUID builds the query. getXRayEntities adds configuration parameters and cookie
 * headers, then runs the request on the IO dispatcher through apiCall, which wraps the Retrofit
 * response in ApiResult. One XRayApi instance is created from config and reused for every call.
 * Cookies come from the weakly held cookieSourceRef when it yields any, otherwise from
 * CookieUtils.
 */
package com.valsatec.article.ui.xray.provider

import android.content.Context
import com.google.android.play.core.assetpacks.UuidListSplitter
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.valsatec.article.core.utils.CookieUtils
import com.valsatec.article.ui.xray.datamodel.NCPXRayItem
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import cookie.CookieProvider
import com.valsatec.article.ui.utils.DeviceUtils
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.yahoo.android.xray.data.XRayEntityContent as XRayEntity
import com.yahoo.android.xray.data.XRayEntityImage as XRayImage
import network.HttpConnectionPool
import okhttp3.Headers
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.valsatec.article.ui.xray.config.XRayConfig
import com.yahoo.android.xray.provider.XRayApi

object XRayContentProvider {

    /**
     * Read on every request for query parameters, but its base URL is used only once, when the API
     * instance is first built.
     */
    var config = XRayConfig()
    /**
     * Held weakly. Once the referenced provider is gone or returns no cookies, getHeaders falls
     * back to CookieUtils.
     */
    internal var cookieSourceRef: WeakReference<CookieProvider>? = null
    private val ioDispatcher = Dispatchers.IO
    /**
     * Built eagerly when the object initializes, through getApi, so every later request uses the
     * base URL that config held at that moment.
     */
    private var apiInstance: XRayApi? = getApi()

    /**
     * Writes the configuration keys into the caller's map, overwriting same-named entries, so the
     * passed map is changed. The result keeps error = true unless the call succeeds with status
     * OK.
     */
    suspend fun getXRayEntities(params: HashMap<String, String>, context: Context): XRayResponse {
        var xrayEntities = XRayResponse(error = true)
        params["namespace"] = config.networkConfig.namespace
        params["id"] = config.networkConfig.id
        params["version"] = config.networkConfig.version
        params["xrayAppId"] = config.networkConfig.appId
        params["device"] = if (DeviceUtils.isSmartphone(context)) "smartphone" else "tablet"
        params["lang"] = config.lang
        params["region"] = config.region
        // A non-null site in the network config takes precedence over the top-level config site.
        params["site"] = config.networkConfig.site ?: config.site
        // Cookie headers are gathered on the caller's dispatcher, before the switch to IO.
        val headers = getHeaders(context)
        withContext(ioDispatcher) {
            val apiResult = apiCall {
                getApi().getXRayDataAsync(params, headers)
            }

            if (apiResult is ApiResult.Success) {
                val response = apiResult.output
                if (response != null && response.status == "OK") {
                    // Only contents carrying xrayData are kept. An OK response with none of them
                    // yields an empty list with error false.
                    val list = response.data.contents.filter {
                        it.content.xrayData != null
                    }.toList()
                    xrayEntities = XRayResponse(list, false)
                }
            }
        }
        return xrayEntities
    }

    /**
     * Returns an empty list when X-Ray is disabled, when the request fails, or when no content
     * survives filtering.
     */
    suspend fun getXRayByUUID(uuidList: String, context: Context): List<XRayEntity> {
        if (!config.xrayEnabled) {
            return emptyList()
        }
        val hashSetOf = UuidListSplitter.split(uuidList)
        val params = HashMap<String, String>()
        // The same comma-joined string is sent under both the uuids and uuid keys.
        hashSetOf.joinToString(",").let {
            params["uuids"] = it
            params["uuid"] = it
        }
        val xRayResponse = getXRayEntities(params, context)
        val nCPXRayItemList = xRayResponse.xrayContentList
        if (nCPXRayItemList.isNotEmpty()) {
            // Only the first content item's entities are mapped; any later items are ignored.
            val xrayItems = nCPXRayItemList[0].content.xrayData
            // Entities without an id are dropped here, so the empty-string fallback for id below
            // never applies.
            return xrayItems.filter {
                !it.id.isNullOrEmpty()
            }.map {
                val id = it.id ?: ""
                val type = it.type ?: ""
                val subType = it.subType
                val shortName = it.shortName ?: ""
                val longName = it.longName ?: ""
                val xrayImage = it.image?.resolutions

                // Takes the first player and league ID, or null when the list is missing or empty.
                val playerId = it.sportsPlayerIds?.getOrNull(0)
                val leagueId = it.sportsLeagueIds?.getOrNull(0)
                // One resolution: use it; two: use the second; otherwise fall back to the original image
                val image =
                    if (xrayImage?.size == 1) XRayImage(url = xrayImage[0].url, height = xrayImage[0].height, width = xrayImage[0].width) else if (xrayImage?.size == 2) XRayImage(
                        url = xrayImage[1].url,
                        height = xrayImage[1].height,
                        width = xrayImage[1].width
                    ) else it.image?.run {
                        // Reached when resolutions is null, empty or has three or more entries.
                        // For example, three resolutions use the original URL and size. With no
                        // image at all, the entity gets a null image.
                        XRayImage(
                            url = originalUrl,
                            height = originalHeight,
                            width = originalWidth
                        )
                    }
                XRayEntity(id, type, subType, shortName, longName, playerId, leagueId, image)
            }
        }
        return emptyList()
    }

    /**
     * Creates the API once from config's base URL and returns the cached instance afterwards.
     */
    private fun getApi(): XRayApi {
        if (apiInstance == null) {
            apiInstance = createRetrofit(config.networkConfig.baseUrl).create(XRayApi::class.java)
        }
        return apiInstance!!
    }

    private suspend fun getHeaders(context: Context): HashMap<String, String> {
        val finalMap = HashMap<String, String>()
        val source = cookieSourceRef?.get()
        // takeIf rejects a null or empty cookie list, so an empty result from the provider still
        // falls back to CookieUtils.
        val cookies = source?.getCookies().takeIf {
            it.isNullOrEmpty().not()
        } ?: CookieUtils.getCookies(context)

        // Each cookie is written as name=value followed by a semicolon, e.g. cookies a=1 and b=2
        // give "a=1;b=2;".
        val sb = StringBuilder()
        cookies?.let { it_cookie ->
            it_cookie.forEach { cookie ->
                sb.append(cookie.name).append("=").append(cookie.value)
                sb.append(";")
            }
        }
        val cookieStr = sb.toString()
        // The Cookie header is added only when at least one cookie was found.
        if (cookieStr.isNotEmpty()) {
            finalMap["Cookie"] = cookieStr
        }

        return finalMap
    }

    private fun createRetrofit(baseUrl: String): Retrofit {
        val retrofitBuilder = Retrofit.Builder()
        val httpClient = OkHttpClient.Builder()
        // Connect and read each wait up to 60 seconds before failing.
        httpClient.connectTimeout(60L, TimeUnit.SECONDS)
        httpClient.readTimeout(60L, TimeUnit.SECONDS)

        // Dedicated connection pool for the xray client
        httpClient.connectionPool(HttpConnectionPool(8, 3L))

        // Gson parses response bodies, and the coroutine adapter factory lets XRayApi expose
        // asynchronous calls.
        return retrofitBuilder
            .client(httpClient.build())
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }

    /**
     * Returns Success only for a successful status, carrying a possibly null body and the headers.
     * A failed status returns Error without logging, while a thrown exception is reported to
     * YCrashManager before Error is returned.
     */
    private suspend fun <T> apiCall(block: suspend () -> Response<T>): ApiResult<T?> {
        try {
            val response = block()
            if (response.isSuccessful) {
                return ApiResult.Success(response.body(), response.headers())
            }
        } catch (t: Throwable) {
            YCrashManager.logHandledException(t)
        }
        return ApiResult.Error()
    }

    /**
     *  Internal Models
     */

    data class XRayResponse(
        val xrayContentList: List<NCPXRayItem> = ArrayList(),
        var error: Boolean = false
    )

    /**
     * Error defaults to code 600 and "Network Connection Error". getXRayEntities only checks for
     * Success, so any Error leads to the error response.
     */
    sealed class ApiResult<out T> {
        data class Success<out T>(val output: T?, val headers: Headers) : ApiResult<T>()
        data class Error<out T>(
            val output: T? = null,
            val errorCode: Int = 600,
            val errorMessage: String = "Network Connection Error"
        ) : ApiResult<T>()
    }
}

/*
 * Fetches related-story (recirculation) content for an article from a remote service and turns it
 * into a RecirculationContentResponse. The constructor computes the device-dependent values once:
 * the thumbnail size string, the user agent and the device kind. getRecirculationContent builds
 * query parameters and headers from a request config, then runs the request through apiCall on the
 * IO dispatcher. apiCall turns network exceptions and non-success responses into ApiResult.Error.
 * A successful body is parsed as JSON, and the string under "data" and the configured field is
 * parsed with Gson into a stream of items, which are filtered and tagged with the request id. A
 * telemetry event is logged for both the success and the error outcome.
 */
package com.valsatec.android.module.relatedstories.core.datasource.remote

import android.content.Context

import agent.UserAgent

import api.ApiHolder

import autodispose2.DeviceKind

import com.google.android.play.core.assetpacks.RelatedStoriesRequestIds
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.quatador.mobile.analytics.Config
import com.valsatec.article.core.datamodel.NCPItem
import com.valsatec.android.module.relatedstories.core.datamodel.NCPRecirculationContentResponse
import com.valsatec.android.module.relatedstories.core.datamodel.RecirculationContentResponse
import com.valsatec.article.core.utils.LocaleManager
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import com.valsatec.article.ui.config.NcpRequestConfig

import java.io.IOException
import java.io.StringReader

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import org.json.JSONObject

import res.DimenIds

import retrofit2.Response

/**
 * The constructor's ncpRequestConfig is only a fallback, used when getRecirculationContent is
 * called with a null config.
 */
internal class RelatedStoriesRemote(
    context: Context,
    private val ncpRequestConfig: NcpRequestConfig?,
    client: OkHttpClient,
    private val localeManager: LocaleManager)
{
    /**
     * Both the network call and the response parsing run on this dispatcher inside withContext,
     * not on the caller's thread.
     */
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * The holder is built once from the supplied client, and getInstance is asked for an API per
     * request using the config's baseUrl.
     */
    private val apiHolder: ApiHolder = ApiHolder(client)
    private val gson = Gson()
    /**
     * Square thumbnail size sent as a query parameter, built once in init.
     */
    private val thumbnailSizes: String

    private val userAgent: String
    private val device: String

    init {
        // getDimension returns pixels as a float, and toInt truncates, so 120.7 becomes 120 and
        // thumbnailSizes becomes "120x120".
        val widthAndHeight = context.resources.getDimension(DimenIds.related_stories_module_sdk_item_image_size).toInt()
        val pair = Pair(widthAndHeight, widthAndHeight)
        thumbnailSizes = "%sx%s".format(pair.first, pair.second)
        userAgent = UserAgent(context).value
        // Any device for which DeviceKind.isSmartphone returns false is reported as a tablet.
        device = if (DeviceKind.isSmartphone(context)) "smartphone" else "tablet"
    }

    /**
     * Only IOException is caught here; any other exception from block propagates to the caller. A
     * failed network call becomes Error with a null body and code 600. A success requires a
     * non-null body because of the !! on it.
     */
    suspend fun <T> apiCall(block: suspend () -> Response<T>, clazz: Class<T>?): ApiResult<T> {
        val response = try {
            block.invoke()
        } catch (ioe: IOException) {
            ioe.message
            YCrashManager.logHandledException(ioe)
            return ApiResult.Error(null, "Network Connection Error", 600)
        }

        return if (response.isSuccessful) {
            ApiResult.Success(response.body()!!, response.headers())
        } else {
            ApiResult.Error(
                    try {
                        // The error body is parsed into clazz when possible; if parsing throws,
                        // the error payload is null, as it is for the call in
                        // getRecirculationContent, which passes null.
                        gson.fromJson(response.errorBody()?.charStream(), clazz)
                    } catch (e: Exception) {
                        null
                    } as T,
                response.message(),
                response.code())
        }
    }

    /**
     * NCP service call for recirculation content
     */
    suspend fun getRecirculationContent(
        uuid: String,
        requestConfig: NcpRequestConfig?,
        cookie: String?
    ): RecirculationContentResponse
    {
        // A config passed to this call takes precedence over the constructor's; if both are null,
        // the method returns error 500 without any network call.
        val requestConfig = requestConfig ?: ncpRequestConfig
        if (requestConfig == null) {
            return RecirculationContentResponse(errorCode = 500, errorMessage = "Invalid arguments: NCPRequestConfig should be set")
        }

        // The same uuid is sent under both the "uuid" and "uuids" keys.
        val params = hashMapOf<String, String>().apply {
            put("uuid", uuid)
            put("uuids", uuid)
        }

        val startTime = System.currentTimeMillis()

        // params["uuids"] holds the same uuid, so reqId is the uuid either way; it is later
        // reported as "pstaid" on success and "req_id" on error.
        val reqId = params["uuids"].let { id -> if(uuid.isEmpty()) id else uuid }

        var language = localeManager.getLocale()
        // If localeMapping has an entry for the current locale, the mapped value replaces it for
        // region and lang below.
        localeManager.localeMapping[language]?.let { language = it }

        // A non-empty region in the config wins; otherwise the country is extracted from the
        // possibly remapped locale.
        params["region"] = if (requestConfig.region.isNotEmpty()) requestConfig.region else LocaleManager.extractCountry(language)
        params["lang"] = if (requestConfig.lang.isNotEmpty()) requestConfig.lang else language
        params["namespace"] = requestConfig.namespace
        params["id"] = requestConfig.id
        params["version"] = requestConfig.version
        params["device"] = device
        params["site"] = requestConfig.site
        // The key named by extraKey is added only when extraValue is non-null.
        requestConfig.extraValue?.let { params[requestConfig.extraKey] = it }
        params["thumbnailSizes"] = thumbnailSizes
        // Both count and snippetCount take the config's count. The extraParams added after these
        // lines replace any key of the same name set here.
        params["count"] = requestConfig.count.toString()
        params["snippetCount"] = requestConfig.count.toString()
        requestConfig.configId?.let { params["configId"] = it }

        // Set any configured extra params.
        params.putAll(requestConfig.extraParams)

        // Insertion order matters: the generated y-rid can be replaced by a y-rid in the config
        // headers, User-Agent is added only if the config does not set one, and a non-null cookie
        // overwrites any configured Cookie.
        val headers = hashMapOf<String, String>().apply {
            put("y-rid", RelatedStoriesRequestIds.newId())
            putAll(requestConfig.headers)
            if (!containsKey("User-Agent")) {
                put("User-Agent", userAgent)
            }
            cookie?.let { put("Cookie", cookie) }
        }

        // reqRid starts as the y-rid actually sent and is replaced below if the response carries
        // its own y-rid.
        var reqRid = headers["y-rid"] ?: RelatedStoriesRequestIds.newId() // initially assume it's what requested

        var result: RecirculationContentResponse? = null

        withContext(ioDispatcher) {
            when (val apiResult = apiCall(
                { apiHolder.getInstance(requestConfig.baseUrl).getRecirculationArticlesAsync(params, headers).await() },
                null
            )) {
                is ApiResult.Success -> {
                    // The text before the first comma of the first y-rid header value is used, so
                    // "abc,def" gives "abc". A missing header or an empty list keeps the sent id.
                    reqRid = apiResult.headers?.toMultimap()?.get("y-rid")?.let {
                        if (it.isNotEmpty()) {
                            val ncp = it[0].split(",")
                            if (ncp.isNotEmpty()) {
                                ncp[0]
                            } else {
                                reqRid
                            }
                        } else {
                            reqRid
                        }
                    } ?: reqRid

                    val response = apiResult.body
                    // The body is read once into a string, which is reused in the error message if
                    // it is not valid JSON.
                    val responseBodyString = response.string()

                    // A blank body gives a null stream. A body that is not a JSON object is logged
                    // with its content type and text, and also gives null.
                    val stream: NCPRecirculationContentResponse.Stream? = try {
                        if (responseBodyString.isNotBlank()) JSONObject(responseBodyString) else null
                    } catch (e: Exception) {
                        val responseBody = response.contentType()
                        val message = StringBuilder().apply {
                            append("Got ncp data which is not json string: ")
                            append("response?.body()?.contentType: $responseBody")
                            append(", type: ${responseBody?.type}")
                            append(", subType: ${responseBody?.subtype}")
                            append(", response?.body()?.string(): $responseBodyString")
                        }
                        val exception = Exception(message.toString())
                        YCrashManager.logHandledException(Exception(exception))
                        exception.printStackTrace()
                        null
                    }?.let { rcrJson ->
                        rcrJson.optJSONObject("data")?.optString(requestConfig.ncpResponseField)?.let { streamString ->
                                if (streamString.isNotBlank()) {
                                    // Strings of up to 1048576 characters are parsed in one call;
                                    // longer ones go through a JsonReader. Parse failures are
                                    // rethrown as RuntimeException, so they leave this method as
                                    // exceptions rather than as an error response.
                                    try {
                                        // Large payloads are streamed through a reader instead of parsed in one piece
                                        if (streamString.length <= 1048576) {
                                            gson.fromJson(
                                                streamString,
                                                NCPRecirculationContentResponse.Stream::class.java
                                            )
                                        } else {
                                            StringReader(streamString).use { stringReader ->
                                                JsonReader(stringReader).use { jsonReader ->
                                                    gson.fromJson(
                                                        jsonReader,
                                                        TypeToken.get(
                                                            NCPRecirculationContentResponse.Stream::class.java
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    } catch (oom: OutOfMemoryError) {
                                        // On OutOfMemoryError a collection is requested, and the
                                        // failure is reported with the string length in the
                                        // message.
                                        System.gc()
                                        throw RuntimeException(
                                            "Exception parsing NCP response, OutOfMemoryError, size ${streamString.length}"
                                        )
                                    } catch (e: Exception) {
                                        throw RuntimeException(e)
                                    }
                                } else {
                                    null
                                }
                            }
                        }

                    // Items whose content is null are dropped before any per-item work.
                    stream?.let {
                        val validItems: MutableList<NCPItem> = mutableListOf()
                        val items: List<NCPItem> = it.stream
                        items.forEach {
                            if (null != it.content) {
                                validItems.add(it)
                            }
                        }

                        for (item: NCPItem in validItems) {
                            item.validateData()
                            item.requestId = reqRid
                            // Every kept item gets validateData, the resolved request id, and its
                            // body markup set to an empty string.
                            item.content.body.markup = ""
                        }

                        // An empty list after filtering leaves result null, which falls through to
                        // the generic error below.
                        if (validItems.isNotEmpty()) {
                            result = RecirculationContentResponse(validItems)
                        }
                    }

                    // Reached when the body is blank, is not JSON, lacks the "data" object, has a
                    // blank stream string, or has no item with content.
                    if (result == null) {
                        result = RecirculationContentResponse(errorCode = 500, errorMessage = "Internal Server Error")
                    }

                    // The duration starts before the parameters are built, so it covers request
                    // building, the network call and the parsing.
                    val duration = System.currentTimeMillis() - startTime
                    val count = result?.stream?.size ?: 0
                    com.google.gson.internal.RelatedStoriesTelemetry.logEvent(
                        "load_duration",
                        Config.EventTrigger.UNCATEGORIZED,
                        Config.EventType.STANDARD,
                        com.google.gson.internal.RelatedStoriesTelemetry.eventParams(null).apply {
                            put("action", "load_initial")
                            // The rid logged is the one taken from the response header when
                            // present, else the one sent.
                            reqRid?.let { put("_rid", it) }
                            reqId?.let { put("pstaid", it) }
                            put("retry_count", "0")
                            put("asset_type", "stream")
                            put("dur", duration.toString())
                            put("item_count", count.toString())
                        }
                    )
                }
                is ApiResult.Error -> {
                    // The code and message come straight from apiCall, so a network failure yields
                    // 600 with "Network Connection Error".
                    result = RecirculationContentResponse(
                        errorCode = apiResult.code,
                        errorMessage = apiResult.message
                    )
                    val errorCode: Int = apiResult.code
                    val errorDesc: String = apiResult.message ?: ""
                    val errorAssetType = "stream"
                    // The timeout flag is true only when the error code is exactly 500.
                    val timeout = errorCode == 500

                    com.google.gson.internal.RelatedStoriesTelemetry.logEvent(
                        "content_failure",
                        Config.EventTrigger.UNCATEGORIZED,
                        Config.EventType.STANDARD,
                        com.google.gson.internal.RelatedStoriesTelemetry.eventParams(null).apply {
                            put("action", "load_initial")
                            put("error_code", errorCode.toString())
                            put("error_desc", errorDesc)
                            put("error_asset_type", errorAssetType)
                            reqId?.let { put("req_id", it) }
                            put("retry_count", "0")
                            put("error_type", "related_stories")
                            put("timeout", timeout.toString())
                        }
                    )
                }
            }
        }

        // Both branches of the when assign result, so it is non-null here unless an exception was
        // thrown earlier.
        return result!!
    }
}

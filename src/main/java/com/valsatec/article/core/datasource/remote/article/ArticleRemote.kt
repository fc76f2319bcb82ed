/*
 * Builds query parameters and headers for a content-view service, sends them through a Retrofit
 * service on the supplied dispatcher, and turns each outcome into an ArticleResponse or a
 * RecirculationContentResponse. Load timings and failures are reported through Tracking along the
 * way, and license or load failures also go to the event listener. The constructor merges feature
 * flags into articleRequestConfig.params["caasFeatures"], and getArticleResponse may rewrite that
 * same shared entry when the native module state changes. getSlides and getArticles only build
 * uuid parameters and delegate to getArticleResponse. getArticleResponse and
 * getRecirculationContent share getHeaders, apiCall and resolveRequestId, and failures are counted
 * per content id in a map that lives as long as the instance.
 */
package com.valsatec.article.core.datasource.remote.article

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.privacy.PrivacyManager
import com.valsatec.article.core.datamodel.ArticleResponse
import com.valsatec.article.core.datamodel.NCPRecirculationContentResponse
import com.valsatec.article.core.datamodel.NCPResponse
import com.valsatec.article.core.datamodel.RecirculationContentResponse
import com.valsatec.article.core.tracking.Tracking
import com.valsatec.article.core.utils.CookieUtils
import com.valsatec.article.core.utils.LocaleManager
import com.valsatec.article.ui.ArticleListenerHolder
import com.valsatec.article.ui.config.ArticleRequestConfig
import com.valsatec.article.ui.interfaces.CookieProvider
import com.valsatec.article.ui.interfaces.events.listeners.ArticleEventListener
import com.valsatec.article.ui.interfaces.events.model.ArticleErrorEvent
import com.valsatec.article.ui.interfaces.events.model.ArticleErrorEventThrowable
import com.valsatec.article.ui.utils.RequestIds
import com.valsatec.article.yconfig.YConfig
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Response
import java.lang.ref.WeakReference
import java.net.HttpURLConnection

/**
 * eventListener is a var: getArticleResponse fills it from ArticleListenerHolder when it is null,
 * and the listener found there stays stored for later calls.
 */
internal class ArticleRemote(
    private val context: Context,
    private val articleRequestConfig: ArticleRequestConfig,
    okHttpClient: OkHttpClient,
    private val dispatcher: CoroutineDispatcher,
    private val localeManager: LocaleManager,
    private val cookieProvider: CookieProvider?,
    private val extraParams: Map<String, String>,
    private val userAgent: String,
    private var eventListener: ArticleEventListener? = null
) {
    /**
     * Built once from the constructor config's baseUrl. The baseUrl of a per-call requestConfig
     * only feeds the requestUrl string that getArticleResponse builds for tracking.
     */
    private val apiClient = ArticleApiClient(articleRequestConfig.baseUrl, okHttpClient)
    /**
     * Shared feature set for every request of this instance. Being a set, repeated flags collapse
     * into one, and its iteration order decides the order of the joined caasFeatures string.
     */
    private val features = HashSet<String>()
    /**
     * Failed-load counts keyed by content id. They are only incremented, so repeated failures for
     * the same id keep counting up across calls on this instance.
     */
    private val retryCounts = HashMap<String, Int>()
    private val gson = Gson()

    init {
        // Splits any caller-supplied comma list into the set, so flags added below are merged with
        // the caller's flags rather than replacing them.
        features.addAll(articleRequestConfig.params["caasFeatures"].orEmpty().split(","))

        if (articleRequestConfig.enableBodySplitStoryContinues)
            features.add("enableBodySplitStoryContinues")
        if (articleRequestConfig.liveBlogSharePost) {
            features.add("liveBlogSharePost")
        }
        if (articleRequestConfig.enableInlineConsent) {
            features.add("enableInlineConsent")
            features.add("enableWaferAssets")
        }
        // These two flags are added whatever the configuration says.
        features.add("disableVideoAutoplay")
        features.add("disableFullscreenVideo")
        // Writes the merged list back into the config's own params map. Because getArticleResponse
        // later copies requestConfig.params over its query, requests made with this same config
        // object carry these features.
        articleRequestConfig.params["caasFeatures"] = features.joinToString(",")
    }

    /**
     * Turns every outcome of a call into an ApiResult and throws only a cancellation. A 2xx
     * response becomes Success with its body and headers. Any other status becomes Error carrying
     * the error body parsed as type (or null), the HTTP message and the HTTP code. Any other
     * thrown Throwable becomes Error with code 600, which lies outside the HTTP range, so callers
     * can tell a transport failure from a server status.
     */
    private suspend fun <T> apiCall(call: suspend () -> Response<T>, type: Class<T>?): ApiResult<T> {
        try {
            call().also {
                if (it.isSuccessful) {
                    // A 2xx response with a null body makes the assertion throw; the Throwable
                    // handler below turns that into the code 600 error.
                    return ApiResult.Success(it.body()!!, it.headers())
                } else {
                    var errorBody: T? = null
                    try {
                        // Thanks to the safe call on type, the Gson parse is only evaluated when a
                        // type is given. getRecirculationContent passes null, so its error bodies
                        // stay null.
                        it.errorBody()?.charStream().also { reader ->
                            errorBody = type?.cast(gson.fromJson(reader, TypeToken.get(type!!).type))
                        }
                    } catch (e: Exception) {
                        // an unparsable error body is reported as null
                        errorBody = null
                    }
                    return ApiResult.Error(errorBody, it.message(), it.code())
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation propagates instead of being
            // reported as a network error.
            throw e
        } catch (e: Throwable) {
            e.message
            // The failure is logged as a handled exception before it is replaced by the generic
            // code 600 result.
            YCrashManager.logHandledException(e)
            return ApiResult.Error(message = "Network Connection Error", code = 600)
        }
    }

    /**
     * Sends request to server for article/slide content.
     */
    internal suspend fun getArticleResponse(params: HashMap<String, String>, requestConfig: ArticleRequestConfig, isArticleRequest: Boolean): ArticleResponse {
        // Only reassigned on a Success whose status is "OK" or on an Error. A Success with any
        // other status returns this empty response and tracks nothing.
        var articleResponse = ArticleResponse()
        // Start time for the pl3 duration. It is taken before the parameters are built, so pl3
        // includes that work as well as the network call.
        val loadStartType = System.currentTimeMillis()
        // Set when the native module flag is added to or removed from features, meaning
        // caasFeatures must be rewritten into the shared config.
        var pageError = false

        // A listener given to the constructor wins; otherwise the holder's current listener is
        // taken and kept in the field.
        this.eventListener = eventListener ?: WeakReference(ArticleListenerHolder.listener).get()

        // Global switch set on every request. Below it decides whether the native module values
        // come from YConfig.settings or from nativeModuleConfig.
        YConfig.overrideYConfig = requestConfig.overrideYConfig

        var userlocale = localeManager.getLocale()
        // Replaces the device locale with its mapped form when localeMapping has an entry for it,
        // and keeps it unchanged otherwise.
        userlocale = localeManager.localeMapping[userlocale] ?: userlocale

        // set values from requestConfig
        params["region"] = if (requestConfig.region.isNotEmpty()) requestConfig.region else LocaleManager.extractCountry(userlocale)
        params["lang"] = if (requestConfig.lang.isNotEmpty()) requestConfig.lang else userlocale
        params["namespace"] = requestConfig.namespace
        params["id"] = requestConfig.id
        params["version"] = requestConfig.version
        requestConfig.site?.run { params["site"] = this }
        requestConfig.caasAppName?.run { params["caasAppName"] = this }

        // handle native module param
        articleRequestConfig.nativeModuleConfig.let {
            val settings = YConfig.settings

            val nativeEnabled = if (!YConfig.overrideYConfig) settings.nativeModuleEnabled else it.enabled
            if (nativeEnabled) {
                // Only a real change sets pageError, so caasFeatures is rewritten once, when the
                // flag is first added.
                if (!features.contains("enableNativeModule")) {
                    pageError = true
                    features.add("enableNativeModule")
                }

                val slideParaCount = if (!YConfig.overrideYConfig)
                    settings.slotParagraphs
                else
                    it.slotParagraphs
                // A positive count is sent; zero or negative removes any value the caller's map
                // carried. A value in requestConfig.params still comes back when that map is
                // merged further down.
                if (slideParaCount > 0) {
                    params["caasSlotParagraphs"] = "$slideParaCount"
                } else {
                    params.remove("caasSlotParagraphs")
                }

                val maxSlots = when {
                    !YConfig.overrideYConfig -> settings.maxSlots
                    else -> it.maxSlots
                }
                // Zero is a valid value here: maxSlots 0 sends caasMaxSlots=0, while -1 removes
                // the key.
                if (maxSlots > -1) {
                    params["caasMaxSlots"] = "$maxSlots"
                } else {
                    params.remove("caasMaxSlots")
                }
                // Finance apps keep their own id, version and namespace
                if (params["caasAppName"]?.contains("finance", true) != true) {
                    params["id"] = "deeplink-universal"
                    params["version"] = "v3"
                    params["caasAppId"] = "YOUR_CAAS_APP_ID"
                    params["namespace"] = "media"
                }
            } else {
                if (features.contains("enableNativeModule")) {
                    features.remove("enableNativeModule")
                    pageError = true
                }
            }
        }

        // Updates the constructor config's params, which are copied over the query by the
        // params.putAll(requestConfig.params) call below.
        if (pageError) {
            articleRequestConfig.params["caasFeatures"] = features.joinToString(",")
        }

        params["device"] = if (com.google.android.play.core.appupdate.d.l(context)) "smartphone" else "tablet"

        // The value is stored under the config's extraKey only when extraValue is non-null.
        requestConfig.extraValue?.run {
            params[requestConfig.extraKey] = this
        }
        // set extra params (slideshow image tags)
        if (isArticleRequest) {
            params.putAll(extraParams)
        } else {
            // otherwise only the slideshow image tags are required
            val imageTags = extraParams["slideshowImageTags"]
                ?: throw IllegalStateException("Slideshow image tags not provided")
            params["slideshowImageTags"] = imageTags
        }

        // add/override with any new params added in request config
        params.putAll(requestConfig.params)

        val uuids = params["uuids"]
        val uuid = params["uuid"]
        var contentId = params["url"]

        // Add previewStage param in debug builds
        if ("Release".equals("debug", true) && requestConfig.previewStage.isNotEmpty()) {
            params["previewStage"] = requestConfig.previewStage
        }

        // Content id precedence is uuid, then uuids, then url. For example,
        // getArticles(listOf("a", "b")) sets both uuid keys to "a,b", so contentId is "a,b".
        if (!uuid.isNullOrEmpty()) {
            contentId = uuid
        } else if (!uuids.isNullOrEmpty()) {
            contentId = uuids
        }

        // Previous failure count for this content id, or 0 when there is none. It feeds
        // retry_count in both the success and the failure tracking.
        var retryCount = retryCounts[contentId] ?: 0

        val headers = getHeaders(requestConfig)
        // fetch request ID for tracking, in case it needs to be set for a content item
        val initialStreamRequestId = headers["y-rid"] ?: RequestIds.create()

        // tpcs is "1" only when the consent record, read for the provider's consent string when
        // there is one, has thirdPartyContentEmbed equal to "optedIn" in any case. A missing key
        // gives "0".
        if (YConfig.settings.tpcsEnabled) {
            val privacyCookie = cookieProvider?.getConsentString()
            val privacyManager = PrivacyManager.getInstance(context)
            val privacyRecord =
                if (!privacyCookie.isNullOrEmpty()) privacyManager.getRecord(privacyCookie) else privacyManager.getRecord()
            val consents = privacyRecord.consents
            val isTPCSEnabled =
                consents.containsKey("thirdPartyContentEmbed") && consents["thirdPartyContentEmbed"].equals(
                        "optedIn", true)
            params["tpcs"] = if (isTPCSEnabled) "1" else "0"
        }

        // Construct URL String
        val builder = StringBuilder()
        builder.append(requestConfig.baseUrl)
        builder.append("api/v1/gql/content_view")
        builder.append("?")

        params.forEach { param ->
            builder.append(param.key)
            builder.append("=")
            builder.append(param.value)
            builder.append("&")
        }

        val requestUrl = builder.toString()

        // apiCall turns every outcome except cancellation into an ApiResult, so failures reach the
        // Error branch instead of escaping this function.
        withContext(dispatcher) {
            when (val ncpResponse = apiCall({
                apiClient.getService().getArticleAsync(params, headers).await()
            }, NCPResponse::class.java)) {
                is ApiResult.Success -> {
                    // Omit any contents with null data
                    ncpResponse.body.let { response ->
                        if (response.status == "OK") {
                            // The request id is taken from the response header when it is present,
                            // and otherwise stays the one that was sent.
                            val rid = resolveRequestId(ncpResponse.headers, initialStreamRequestId)
                            val contents = response.data.contents.filter {
                                it.content != null
                            }.onEach {
                                if (isArticleRequest) {
                                    // Null-content items are dropped first. Only article requests
                                    // validate their data, but every kept item gets the resolved
                                    // request id.
                                    it.validateData()
                                }
                                it.requestId = rid
                            }.toMutableList()
                            articleResponse = ArticleResponse(contents, response.errors)

                            // Trigger analytics for loading content
                            val itemCount = 1
                            val endTime = System.currentTimeMillis()
                            // Elapsed milliseconds since the method began; a start at 1000 and an
                            // end at 1350 report pl3 = 350.
                            val pl3 = endTime - loadStartType

                            val additionalParams = Tracking.createParams().apply {
                                put("error_action", "load_initial")
                                put("_rid", rid)
                                contentId?.run { put("pstaid", this) }
                                put("retry_count", retryCount.toString())
                                put("asset_type", "article")
                                put("pl3", pl3.toString())
                                put("item_count", itemCount.toString())
                            }

                            Tracking.trackEvent(
                                    "load_duration",
                                    Config.EventTrigger.UNCATEGORIZED,
                                    Config.EventType.STANDARD,
                                    additionalParams
                            )
                            Tracking.trackDeeplink(
                                    "deeplinkingLoadDuration",
                                    requestUrl,
                                    HttpURLConnection.HTTP_OK,
                                    pl3,
                                    additionalParams
                            )
                        }
                    }
                }
                is ApiResult.Error -> {
                    ncpResponse.code.run {
                        // Only a 403 produces license tracking and the listener's onLicenseError.
                        // Every other code goes straight to the retry tracking below.
                        if (this == HttpURLConnection.HTTP_FORBIDDEN) {
                            val params = Tracking.createParams().apply {
                                // A 403 response sends an empty id when no content id was
                                // resolved.
                                put("pstaid", contentId ?: "")
                                put("error_code", this@run.toString())
                                put("error_desc", "License Error")
                                // A non-null server message replaces the "License Error"
                                // description.
                                ncpResponse.message?.also { put("error_desc", it) }
                            }

                            Tracking.trackEvent(
                                    "license_error",
                                    Config.EventTrigger.UNCATEGORIZED,
                                    Config.EventType.STANDARD,
                                    params
                            )
                            Tracking.trackDeeplink("licenseError", requestUrl, this, null, params)

                            eventListener?.run {
                                val event = ArticleErrorEvent.LicenseError(
                                        pstaid = contentId ?: "",
                                        url = requestUrl,
                                        throwable = ArticleErrorEventThrowable(ncpResponse.code,
                                                ncpResponse.message)
                                )
                                onLicenseError()
                            }
                        }
                    }

                    // Failure tracking and listener events need a non-empty content id. The
                    // counter is incremented and stored first, so the first failure reports 1 and
                    // "load_initial" and the third reports 3 and "load_retry".
                    contentId?.takeIf { it.isNotEmpty() }?.let {
                        retryCount++
                        retryCounts[it] = retryCount

                        val errorAction = when (retryCount) {
                            1 -> "load_initial"
                            else -> "load_retry"
                        }
                        // Only a 500 counts as a time-out; a transport failure with code 600
                        // reports false.
                        val timesOut = ncpResponse.code == HttpURLConnection.HTTP_INTERNAL_ERROR

                        val params = Tracking.createParams().apply {
                            put("error_action", errorAction)
                            put("error_code", ncpResponse.code.toString())
                            put("error_desc", ncpResponse.message ?: "")
                            put("error_asset_type", "article")
                            put("_rid", initialStreamRequestId)
                            put("pstaid", it)
                            put("retry_count", retryCount.toString())
                            put("error_type", "article_load")
                            put("times_out", timesOut.toString())
                        }

                        Tracking.trackEvent(
                                "content_failure",
                                Config.EventTrigger.UNCATEGORIZED,
                                Config.EventType.STANDARD,
                                params
                        )
                        Tracking.trackDeeplink(
                                "deeplinkingLoadFailure",
                                requestUrl,
                                ncpResponse.code,
                                null,
                                params
                        )

                        eventListener?.run {
                            val event = ArticleErrorEvent.LoadFailure(
                                    pstaid = it,
                                    requestId = initialStreamRequestId,
                                    url = requestUrl,
                                    throwable = ArticleErrorEventThrowable(ncpResponse.code, ncpResponse.message),
                                    errorAction = errorAction,
                                    assetType = "article",
                                    errorType = "article_load",
                                    retryCount = retryCount,
                                    isTimeOut = ncpResponse.code == HttpURLConnection.HTTP_INTERNAL_ERROR
                            )

                            onLoadError()
                        }
                    }

                    // Built for every error code, 403 included. The errors list comes from the
                    // parsed NCPResponse error body, or is empty when that body was missing or
                    // unparsable.
                    articleResponse = ArticleResponse(
                            errorCode = ncpResponse.code,
                            errorMessage = ncpResponse.message,
                            publishedId = contentId,
                            errors = ncpResponse.errorBody?.errors ?: emptyList()
                    )
                }
            }
        }

        return articleResponse
    }

    /**
     * Sends request to server to fetch all the slides of an slideshow article.
     */
    internal suspend fun getSlides(uuid: String, start: Int, count: Int, requestConfig: ArticleRequestConfig): ArticleResponse {
        // Both uuid keys hold the same id, so it becomes contentId. The pagination value is a JSON
        // fragment, for example start 10 gives {"start":10}.
        val params = hashMapOf(
                "uuids" to uuid,
                "uuid" to uuid
        ).apply {
            put("slidesSnippetCount", count.toString())
            put("slidesPagination", "{\"start\":$start}")
        }

        // Passing true marks this as an article request, so all extraParams are sent and each item
        // is validated.
        return getArticleResponse(params, requestConfig, true)
    }

    /**
     * Sends request to server to fetch content items for given UUIDs.
     */
    internal suspend fun getArticles(uuids: List<String>): ArticleResponse {
        val params = HashMap<String, String>()
        // Both keys receive the same comma-joined id list, which also becomes the contentId used
        // for retry counting.
        uuids.joinToString(separator = ",").run {
            params["uuids"] = this
            params["uuid"] = this
        }

        return getArticleResponse(params, articleRequestConfig, true)
    }

    /**
     * Order matters: a fresh y-rid is set first, config headers may override it, and the user
     * agent is added only when the config gave none.
     */
    private suspend fun getHeaders(requestConfig: ArticleRequestConfig): HashMap<String, String> {
        val headers = hashMapOf("y-rid" to RequestIds.create())
        // Fill in headers from request config
        headers.putAll(requestConfig.headers)

        // Set user agent if not already set
        if (!headers.containsKey("User-Agent")) {
            headers["User-Agent"] = userAgent
        }

        // Retrieve cookies from provider, or locally if the provider has none
        var cookies = cookieProvider?.getCookies()
        // Cookies from the provider are preferred; a null or empty list falls back to CookieUtils.
        if (cookies.isNullOrEmpty()) {
            cookies = CookieUtils.getCookies(context)
        }

        // Create 'Cookie' header
        val strBuilder = StringBuilder()
        // Each cookie is written as name=value followed by a semicolon, for example "a=1;b=2;". No
        // Cookie header is sent when the result is empty.
        cookies?.forEach { cookie ->
            strBuilder.append("${cookie.name}=${cookie.value};")
        }
        val result = strBuilder.toString()
        if (result.isNotEmpty()) {
            headers["Cookie"] = result
        }

        return headers
    }

    /**
     * Fetches a recirculation stream for one uuid and reads the list at data.<streamKey> in the
     * raw JSON body. Items come back with their markup cleared, and an empty result is reported as
     * a 500 response. It neither reads nor updates retryCounts.
     */
    suspend fun getRecirculationContent(
            moduleType: String?,
            uuid: String,
            readMoreListId: String?,
            ncpRequestConfig: ArticleRequestConfig?
    ): RecirculationContentResponse {
        // Without a config nothing is requested; a 500 response with an explanatory message is
        // returned.
        if (ncpRequestConfig == null) {
            return RecirculationContentResponse(null, HttpURLConnection.HTTP_INTERNAL_ERROR,
                    "Invalid arguments: NCPRequestConfig should be set")
        }

        val params = hashMapOf(
                "uuid" to uuid,
                "uuids" to uuid
        )

        val loadStartType = System.currentTimeMillis()
        val uuids = params["uuids"]
        val contentId = if (uuid.isEmpty()) uuids else uuid

        var userlocale = localeManager.getLocale()
        userlocale = localeManager.localeMapping[userlocale] ?: userlocale

        // set values from ncpRequestConfig
        params["region"] = if (ncpRequestConfig.region.isNotEmpty()) ncpRequestConfig.region else LocaleManager.extractCountry(userlocale)
        params["lang"] = if (ncpRequestConfig.lang.isNotEmpty()) ncpRequestConfig.lang else userlocale
        params["namespace"] = ncpRequestConfig.namespace
        params["id"] = ncpRequestConfig.id
        params["version"] = ncpRequestConfig.version
        params["device"] = if (com.google.android.play.core.appupdate.d.l(context)) "smartphone" else "tablet"
        ncpRequestConfig.site?.run { params["site"] = this }
        ncpRequestConfig.extraValue?.run {
            params[ncpRequestConfig.extraKey] = this
        }

        // Thumbnail sizes come from extraParams and are sent empty when storyImageSize is absent.
        params["thumbnailSizes"] = extraParams["storyImageSize"] ?: ""
        params["count"] = ncpRequestConfig.count.toString()
        params["snippetCount"] = ncpRequestConfig.count.toString()
        ncpRequestConfig.configId?.run { params["configId"] = this }
        // Add/override with any new params added in request config
        params.putAll(ncpRequestConfig.params)


        // A null or unknown module type leaves the related and readmore params as they are, and
        // readmoreListId is sent only when it is non-blank.
        when (moduleType) {
            "MODULE_TYPE_READ_MORE_STORIES" -> {
                params["relatedEnabled"] = "false"
                params["readmoreEnabled"] = "true"
                params["readmoreSnippetCount"] = ncpRequestConfig.count.toString()

                if (readMoreListId != null && !readMoreListId.isBlank())
                    params["readmoreListId"] = readMoreListId
            }
            "MODULE_TYPE_RELATED_STORIES" -> {
                params["relatedEnabled"] = "true"
                params["readmoreEnabled"] = "false"
                params["readmoreSnippetCount"] = "0"
            }
            "MODULE_TYPE_ADDITIONAL_STORIES" -> {
                params["relatedEnabled"] = "true"
                params["readmoreEnabled"] = "false"
                params["readmoreSnippetCount"] = "0"
            }
        }

        val headers = getHeaders(ncpRequestConfig)
        // fetch request ID for tracking, in case it needs to be set for a content item
        val initialStreamRequestId = headers["y-rid"] ?: RequestIds.create()

        // A null type means apiCall never parses the error body for this call.
        return withContext(dispatcher) {
            when (val ncpResponse = apiCall({
                apiClient.getService().getRecirculationArticlesAsync(params, headers).await()
            }, null)) {
                is ApiResult.Success -> {
                    val resRid = resolveRequestId(ncpResponse.headers, initialStreamRequestId)
                    val streamKey = ncpRequestConfig.streamKey
                    val res = ncpResponse.body.run {
                        // The body text is read once here and reused for the JSON parse and for
                        // the error message.
                        val strings = this.string()

                        // A non-JSON body is logged and treated as null, which ends in the
                        // empty-result 500 response below.
                        val json = try {
                            if (strings.isNullOrBlank()) null else JSONObject(strings)
                        } catch (e: Exception) {
                            val errorMessage =
                                "Got ncp data which is not json string: response?.body()?.contentType: ${this.contentType()}, type: ${this.contentType()?.type}, subType: ${this.contentType()?.subtype}, response?.body()?.string(): $strings"
                            val throwable = Exception(errorMessage)
                            YCrashManager.logHandledException(Exception(throwable))
                            throwable.printStackTrace()
                            null
                        }

                        // The stream is stored under data as a string keyed by the config's
                        // streamKey, and is parsed a second time below.
                        val stream = json?.optJSONObject("data")?.optString(streamKey)
                        val parsedStream = try {
                            when {
                                stream.isNullOrBlank() -> null
                                // Strings up to 1,048,576 characters are parsed in one call;
                                // longer ones go through a JsonReader. Parse failures escape this
                                // function as RuntimeException, because apiCall no longer guards
                                // this code.
                                stream.length <= 1_048_576 -> {
                                    gson.fromJson(stream, NCPRecirculationContentResponse.Stream::class.java)
                                }
                                else -> {
                                    JsonReader(stream.reader()).use {
                                        gson.fromJson<NCPRecirculationContentResponse.Stream>(it, NCPRecirculationContentResponse.Stream::class.java)
                                    }
                                }
                            }
                        } catch (oom: OutOfMemoryError) {
                            System.gc()
                            throw RuntimeException("Exception parsing NCP response, OutOfMemoryError, size ${stream?.length ?: "null string"}")
                        } catch (e: Exception) {
                            throw RuntimeException(e)
                        }

                        // Items with null content are dropped. The rest are validated, tagged with
                        // the request id and have their body markup emptied.
                        parsedStream?.stream
                            ?.filter { content -> content.content != null }
                            ?.onEach {
                                it.validateData()
                                it.requestId = resRid
                                // Filter out html content
                                it.content!!.body.markup = ""
                            }
                    }

                    // A null or empty list is reported as a 500 "Internal Server Error" even
                    // though the HTTP call succeeded, and it is still tracked below with
                    // item_count 0.
                    val success = if (res.isNullOrEmpty())
                        RecirculationContentResponse(null, HttpURLConnection.HTTP_INTERNAL_ERROR, "Internal Server Error")
                    else
                        RecirculationContentResponse(res)

                    val endTime = System.currentTimeMillis()
                    val pl3 = endTime - loadStartType

                    val params = Tracking.createParams().apply {
                        put("error_action", "load_initial")
                        put("_rid", resRid)
                        contentId?.run { put("pstaid", this) }
                        put("retry_count", "0")
                        put("asset_type", "stream")
                        put("pl3", pl3.toString())
                        put("item_count", (success.stream?.size ?: 0).toString())
                    }

                    Tracking.trackEvent(
                            "load_duration",
                            Config.EventTrigger.UNCATEGORIZED,
                            Config.EventType.STANDARD,
                            params
                    )

                    success
                }
                is ApiResult.Error -> {
                    // Recirculation failures always report retry_count 0, send the content id as
                    // req_id rather than pstaid, and do not notify the listener.
                    val errorCode = ncpResponse.code
                    val error = RecirculationContentResponse(null, errorCode, ncpResponse.message)

                    val timesOut = errorCode == HttpURLConnection.HTTP_INTERNAL_ERROR

                    val params = Tracking.createParams().apply {
                        put("error_action", "load_initial")
                        put("error_code", errorCode.toString())
                        put("error_desc", ncpResponse.message ?: "")
                        put("error_asset_type", "stream")
                        contentId?.run { put("req_id", this) }
                        put("retry_count", "0")
                        put("error_type", "related_stories")
                        put("times_out", timesOut.toString())
                    }

                    Tracking.trackEvent(
                            "content_failure",
                            Config.EventTrigger.UNCATEGORIZED,
                            Config.EventType.STANDARD,
                            params
                    )

                    error
                }
            }
        }
    }

    companion object {
        /**
         * Uses the first y-rid header value up to its first comma, so "abc,def" gives "abc".
         * Without headers or that header, currentRequestId is returned.
         */
        private fun resolveRequestId(headers: Headers?, currentRequestId: String): String {
            var rid = currentRequestId
            headers?.let {
                val ridList = it.toMultimap()["y-rid"]
                if (!ridList.isNullOrEmpty() && ridList.size > 0) {
                    val list = ridList[0].split(",")
                    if (list.isNotEmpty()) {
                        rid = list[0]
                    }
                }
            }
            return rid
        }
    }
}

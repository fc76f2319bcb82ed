/*
 * Builds a content-view request for articles or slideshows, sends it, turns the reply into an
 * ArticleResponse and logs load-time or failure analytics. The constructor merges fixed feature
 * flags into the caasFeatures param of the shared request config. getArticleResponse fills the
 * caller's param map from locale, config, experiments, extra params and privacy consent, and takes
 * its headers from getHeaders. It then runs the call on the given dispatcher through apiCall,
 * which turns each outcome into an ApiResult. The Retrofit API is created on the first request and
 * kept in the RetrofitHolder, while retryCounts and the features set persist across calls on the
 * same instance.
 */
package com.valsatec.article.core.datasource.remote

import android.content.Context
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.privacy.a0_2
import com.valsatec.article.core.datamodel.ArticleResponse
import com.valsatec.article.core.datamodel.NCPResponse
import com.valsatec.article.core.utils.CookieUtils
import com.valsatec.article.core.utils.LocaleManager
import com.valsatec.article.ui.utils.RequestIdUtils
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import device.DeviceUtils
import analytics.Analytics
import cookie.CookieProvider
import java.util.concurrent.TimeUnit
import kotlin.reflect.cast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import network.RetrofitHolder
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import experiments.Experiments
import config.ArticleRequestConfig

/**
 * The articleRequestConfig passed here is changed in place: init and later requests write the
 * joined feature list into its params map.
 */
internal class ArticleRemote(
    private val context: Context,
    private val articleRequestConfig: ArticleRequestConfig,
    okHttpClient: OkHttpClient?,
    private val dispatcher: CoroutineDispatcher,
    private val localeManager: LocaleManager,
    private val extraParams: Map<String, String>,
    private val userAgent: String
) {
    private val cookieProvider: CookieProvider? = null
    private val retrofitHolder = RetrofitHolder(articleRequestConfig.baseUrl, okHttpClient)
    /**
     * Failure count per content id (uuid, uuids or url). It grows only on Error results and is
     * read on later loads of the same id to report retry_count.
     */
    private val retryCounts = HashMap<String, Int>()
    private val gson = Gson()
    /**
     * Starts from the comma-separated caasFeatures param. Because this is a HashSet, duplicates
     * collapse and the order of the joined string is not fixed.
     */
    private var features: HashSet<String> = (articleRequestConfig.params["caasFeatures"] ?: "")
        .split(",").toHashSet()

    init {
        if (articleRequestConfig.enableBodySplit) {
            features.add("enableBodySplitStoryContinues")
        }
        features.add("disableVideoAutoplay")
        features.add("disableFullscreenVideo")
        // Writes the merged set back so every request built from these params carries the flags.
        articleRequestConfig.params["caasFeatures"] = features.joinToString(",")
    }

    /**
     * Any thrown error other than a cancellation, including a failed network call, becomes an
     * Error with code 600, so callers get a result instead of an exception.
     */
    private suspend fun <T: Any> apiCall(call: suspend () -> Response<T>, clazz: Class<T>) : ApiResult<T> =
            try {
                val response = call()
                if(response.isSuccessful) {
                    // A successful response is assumed to have a body. A null body throws here and
                    // is caught below as error 600.
                    val body = response.body()!!
                    ApiResult.Success(body, response.headers())
                } else {
                    try {
                        // Parses the error body as the same type as a success body. A missing or
                        // malformed body lands in the catch and gives an Error with a null body
                        // that keeps the HTTP message and code.
                        val errorBody = clazz.kotlin.cast(gson.fromJson(response.errorBody()?.charStream(), clazz))
                        ApiResult.Error(errorBody, response.message(), response.code())
                    } catch (t: Exception) {
                        ApiResult.Error(null, response.message(), response.code())
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so coroutine cancellation still propagates instead of
                // becoming an Error result.
                throw e
            } catch (e: Throwable) {
                e.message // retrieve the string error message
                YCrashManager.logHandledException(e)
                ApiResult.Error(null, "Network Connection Error", 600)
            }

    /**
     * Returns the response of the default cms content API
     * from the given source
     *
     * @return [ArticleResponse] representing the
     * default content API
     */
    suspend fun getArticleResponse(
        params: HashMap<String, String>,
        config: ArticleRequestConfig,
        isArticleRequest: Boolean
    ): ArticleResponse {
        // Stays empty when a Success body's status is not OK.
        var articleResponse = ArticleResponse()
        val loadStartType = System.currentTimeMillis()

        // Sets a global flag from this request's config, and the slot logic below reads it.
        Experiments.isNativeEnabled = config.nativeModule

        val localeName = localeManager.run {
            val locale = currentLocale()
            return@run localeMap[locale] ?: locale
        }
        // A non-empty region or lang in the config wins; an empty one falls back to the
        // locale-derived value.
        params["region"] = config.region.ifEmpty { LocaleManager.regionFor(localeName) }
        params["lang"] = config.lang.ifEmpty { localeName }

        // common request params
        params["namespace"] = config.namespace
        params["id"] = config.id
        params["version"] = config.version
        config.site?.let { params["site"] = it }
        config.appName?.let { params["caasAppName"] = it }

        // Shadows the config argument: slot settings and the caasFeatures write-back come from the
        // constructor's config.
        val articleRequestConfig = this.articleRequestConfig
        val slotConfigs = articleRequestConfig.slots
        // When the native flag is off, the Experiments defaults supply the native-module,
        // slot-paragraph and max-slot values; otherwise the slot settings do.
        val nativeModuleEnabled = if (!Experiments.isNativeEnabled) Experiments.defaults.enableNativeModule
                                  else slotConfigs.enableNativeModule
        // add returns true only when the flag was absent, and remove returns true only when it was
        // present. So caasFeatures is rewritten only when the native-module flag actually toggles.
        val featuresChanged = when {
            nativeModuleEnabled -> {
                val changed = features.add("enableNativeModule")
                val sp = if (!Experiments.isNativeEnabled) Experiments.defaults.slotParagraphs
                         else slotConfigs.slotParagraphs
                // A positive count is sent, so 3 gives caasSlotParagraphs=3; zero or less drops
                // the param. Max slots uses -1 as its off value, so a value of 0 is still sent.
                if (sp > 0) {
                    params["caasSlotParagraphs"] = "" + sp
                } else {
                    params.remove("caasSlotParagraphs")
                }
                val ms = if (!Experiments.isNativeEnabled) Experiments.defaults.maxSlots
                         else slotConfigs.maxSlots
                if (ms > -1) {
                    params["caasMaxSlots"] = "" + ms
                } else {
                    params.remove("caasMaxSlots")
                }
                // Replaces the id, version and namespace set from the config above.
                params["id"] = "deeplink-universal"
                params["version"] = "v3"
                params["caasAppId"] = "a20_android"

                params["namespace"] = "media"
                changed
            }
            else -> {
                features.remove("enableNativeModule")
            }
        }
        if (featuresChanged) {
            articleRequestConfig.params["caasFeatures"] = features.joinToString(",")
        }

        params["device"] = if (DeviceUtils.isSmartphone(context)) "smartphone" else "tablet"
        params[config.paramName] = config.paramValue

        // Article requests take all extra params. Any other request needs slideshowImageTags and
        // throws IllegalStateException before any network call if it is missing.
        if (isArticleRequest) {
            params.putAll(extraParams)
        } else {
            val slideshowImageTags = extraParams["slideshowImageTags"] ?:
            throw IllegalStateException("Slideshow image tags not provided")
            params["slideshowImageTags"] = slideshowImageTags
        }

        // Added last, so any key in config.params overrides the values set above.
        params.putAll(config.params)

        val eventName = "deeplinkingLoadDuration"
        val uuids = params["uuids"]
        val uuid = params["uuid"]
        // Prefers uuid, then uuids, then url. It is null only when all three are absent or the
        // first two are empty and url is missing.
        val contentId = when {
            !uuid.isNullOrEmpty() -> uuid
            !uuids.isNullOrEmpty() -> uuids
            else -> params["url"]
        }
        // 0 when there is no content id or no earlier failure for it.
        var retryCount = contentId?.let { retryCounts[it] } ?: 0

        val headers = getHeaders(config)
        // getHeaders always sets y-rid, so the generated fallback applies only if the config
        // headers mapped it to nothing usable; this id is reported when the reply has no y-rid.
        val initialStreamRequestId = headers["y-rid"] ?: RequestIdUtils.generate()

        // tpcs is "1" only when the declarations hold thirdPartyContentEmbed equal to "optedIn",
        // ignoring case. A null map or a missing key gives "0".
        if (Experiments.defaults.isPrivacyEnabled) {
            val thirdPartyConsentGiven: Boolean

            // Third-party content embed consent from the privacy state
            cookieProvider?.userId().let {
                val resultEntity = when {
                    it.isNullOrEmpty() -> a0_2.j(context).b()
                    else -> a0_2.j(context).h(it)
                }

                val declarations = resultEntity.a
                thirdPartyConsentGiven = declarations?.containsKey("thirdPartyContentEmbed")
                    ?.and(declarations["thirdPartyContentEmbed"]?.equals("optedIn", true) ?: false) ?: false
            }

            params["tpcs"] = if (thirdPartyConsentGiven) "1" else "0"
        }

        // This string is used only as the analytics label. Values are appended without URL
        // encoding and a trailing "&" remains, while the request itself sends params through the
        // API.
        val apiEndPoint = "${config.baseUrl}api/v1/gql/content_view?"
        val sb = StringBuilder()

        sb.append(apiEndPoint)
        params.forEach {
            sb.append(it.key)
            sb.append("=")
            sb.append(it.value)
            sb.append("&")
        }
        val requestUrl = sb.toString()

        // The API call, result mapping and analytics logging all run on the injected dispatcher.
        withContext(dispatcher) {
            // API Call
            val response = apiCall({
                // Lazily create the API client
                if (retrofitHolder.articleApi == null) {
                    val baseUrl = retrofitHolder.baseUrl
                    val builder = Retrofit.Builder()
                    // Without a supplied client, builds one with a pool of up to 8 idle
                    // connections kept for 3 minutes, and stores it so later requests reuse it.
                    if (retrofitHolder.okHttpClient == null) {
                        val clientBuilder = OkHttpClient.Builder()
                        clientBuilder.e(60L, TimeUnit.SECONDS)
                        clientBuilder.d(60L, TimeUnit.SECONDS)
                        clientBuilder.connectionPool(ConnectionPool(8, 3L, TimeUnit.MINUTES))
                        retrofitHolder.okHttpClient = clientBuilder.build()
                    }
                    val retrofit = builder.client(retrofitHolder.okHttpClient!!).baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(CoroutineCallAdapterFactory())
                        .build()
                    retrofitHolder.articleApi = retrofit.create(ArticleApi::class.java)
                }
                retrofitHolder.articleApi!!.getArticleAsync(params, headers).await()
            }, NCPResponse::class.java)

            if(response is ApiResult.Success){
                val body = response.body
                // A non-OK status leaves the empty response and logs nothing.
                if(body.status == "OK") {
                    val rids = response.headers?.toMultimap()?.get("y-rid")
                    // Uses the first y-rid header and the part before its first comma, so
                    // "abc,def" gives "abc". With no header, the id sent in the request is used.
                    val currentRid = if (rids.isNullOrEmpty()) initialStreamRequestId else rids[0].split(",")[0]
                    // Drops items with no content, validates the rest only for article requests,
                    // and tags each kept item with the request id.
                    val list = body.data.contents.filter {
                        it.content != null
                    }.map {
                        if (isArticleRequest) {
                            it.validateData()
                        }
                        it.setRequestId(currentRid)
                        it
                    }
                    articleResponse = ArticleResponse(list.toMutableList(), body.errors)

                    // Log the load duration
                    val loadDuration = System.currentTimeMillis() - loadStartType
                    val durationParams = Analytics.newParams()
                    durationParams["error_action"] = "load_initial"
                    durationParams["_rid"] = currentRid
                    contentId?.let {
                        durationParams["pstaid"] = it
                    }
                    // Counts earlier failures for this content id; a success does not reset it.
                    durationParams["retry_count"] = retryCount.toString()
                    durationParams["asset_type"] = "article"
                    durationParams["pl3"] = loadDuration.toString()
                    durationParams["item_count"] = "1"
                    Analytics.logEvent("load_duration", Config.EventTrigger.UNCATEGORIZED,
                        Config.EventType.STANDARD, durationParams)
                    // load duration Timed
                    Analytics.logTimed(eventName, requestUrl, 200, loadDuration, durationParams)
                }
            } else if(response is ApiResult.Error) {
                val errCode = response.code
                val errMsg = response.message
                // A 403 also logs a license error, and the HTTP message replaces the default
                // description when one is present.
                if (errCode == 403) {
                    val licenseParams = Analytics.newParams()
                    licenseParams["pstaid"] = contentId!!
                    licenseParams["error_code"] = errCode.toString()
                    licenseParams["error_desc"] = "License Error"
                    if (errMsg != null) {
                        licenseParams["error_desc"] = errMsg
                    }
                    Analytics.logEvent("license_error", Config.EventTrigger.UNCATEGORIZED,
                        Config.EventType.STANDARD, licenseParams)
                    // licenseError Timed
                    Analytics.logTimed("licenseError", requestUrl, errCode, null, licenseParams)
                }
                // Failures with no content id are neither counted nor logged. Example: a first
                // failure takes the count from 0 to 1 and logs load_initial, and the next failure
                // for that id logs load_retry with 2. times_out is true only for code 500, not for
                // the 600 network-error code.
                if (!contentId.isNullOrEmpty()) {
                    retryCount = retryCount.inc()
                    retryCounts[contentId] = retryCount
                    val isFirstRetry = retryCount == 1
                    val errorAction = if (isFirstRetry) "load_initial" else "load_retry"
                    val timedOut = errCode == 500
                    val errorType = "article_load"
                    val failureParams = Analytics.newParams()
                    failureParams["error_action"] = errorAction
                    failureParams["error_code"] = errCode.toString()
                    failureParams["error_desc"] = errMsg ?: ""
                    failureParams["error_asset_type"] = "article"
                    failureParams["_rid"] = initialStreamRequestId
                    failureParams["pstaid"] = contentId
                    failureParams["retry_count"] = retryCount.toString()
                    failureParams["error_type"] = errorType
                    failureParams["times_out"] = timedOut.toString()
                    Analytics.logEvent("content_failure", Config.EventTrigger.UNCATEGORIZED,
                        Config.EventType.STANDARD, failureParams)
                    // failure Timed
                    Analytics.logTimed("deeplinkingLoadFailure", requestUrl, errCode, null, failureParams)
                }
                // Carries the error list from the parsed error body (or an empty list), along with
                // the content id, code and message.
                articleResponse = ArticleResponse(null, response.body?.errors ?: listOf(),
                    contentId, errCode, errMsg)
            }
        }
        return articleResponse
    }

    /**
     * Returns the response of the new slideshow
     * api to enable pagination
     *
     * @param uuid unique identifier for the content
     * @param offset the index of the first slide
     * @param limit the number of snippets
     *
     * @return [ArticleResponse] representing the
     * new slideshow api for the specific uuid
     */
    suspend fun getSlideResponse(
        uuid: String,
        offset: Int,
        limit: Int,
        config: ArticleRequestConfig
    ): ArticleResponse {
        // Sends the same uuid as both uuid and uuids and encodes pagination as JSON, so offset 10
        // gives {"start":10}. It runs as an article request, so all extraParams are added and
        // items are validated.
        return getArticleResponse(hashMapOf("uuids" to uuid, "uuid" to uuid).apply {
            this["slidesSnippetCount"] = limit.toString()
            this["slidesPagination"] = "{\"start\":$offset}"
        }, config, true)
    }

    /**
     * Starts with a fresh y-rid that config headers may override. User-Agent is added only when
     * the config lacks that exact key.
     */
    private suspend fun getHeaders(config: ArticleRequestConfig): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["y-rid"] = RequestIdUtils.generate()
        headers.putAll(config.headers)

        // User-Agent header
        if (!headers.containsKey("User-Agent")) {
            headers["User-Agent"] = userAgent
        }

        // Cookie header
        var cookies = cookieProvider?.getCookies()
        if (cookies.isNullOrEmpty()) {
            cookies = CookieUtils.getCookies(context)
        }
        val sBuilder = StringBuilder()
        cookies?.forEach {
            sBuilder.append(it.name).append("=").append(it.value).append(";")
        }
        val cookieHeader = sBuilder.toString()
        if (cookieHeader.isNotEmpty()) {
            headers["Cookie"] = cookieHeader
        }

        return headers
    }
}

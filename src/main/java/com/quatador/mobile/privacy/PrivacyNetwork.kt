/*
 * Provides the privacy module's networking and access to its shared objects. postJson posts JSON
 * over HTTPS and reports each outcome through an event object from c(24) and a debug log.
 * fetchBannerHtml fetches banner HTML with limits on scheme, host, redirects, content type and
 * size. fetchLegalLinks and parseLegalLinks turn server JSON into link objects. The creator
 * methods lazily build process-wide instances that the rest of the class reads. The prepare and
 * open methods register the account and then hand a callback to PrivacyDelegate.useCmpDelegate.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.net.Uri
import android.os.ConditionVariable
import android.text.TextUtils
import android.webkit.URLUtil
import com.datadog.trace.logger.c
import com.google.android.exoplayer2.source.dash.manifest.PrivacyLegalLinks
import java.io.BufferedInputStream
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.Inet6Address
import java.net.InetAddress
import java.net.URL
import java.nio.charset.Charset
import java.util.AbstractSet
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ScheduledExecutorService
import javax.net.ssl.HttpsURLConnection
import kotlin.text.Charsets
import org.json.JSONObject

class PrivacyNetwork : UriCallback {

    /**
     * Both UriCallback methods ignore their arguments, so load results and errors sent to this
     * object have no effect.
     */
    override fun onError(exception: Exception) {}

    override fun onUriLoaded(uri: Uri?) {}

    // region Core Utils

    fun executeTask(runnable: Runnable) {
        // The cast and the submit both happen inside the try, so a wrong executor type or a
        // rejected task is swallowed and the runnable silently does not run.
        try {
            (getExecutor().privacyConfig as ScheduledExecutorService).execute(runnable)
        } catch (e: Exception) {
            // can't do anything
        }
    }

    fun postJson(url: String?, headers: Map<String, String>, pReqBody: JSONObject): JSONObject? {
        // Called only so the PrivacyHttpUtils singleton exists before the request; the returned
        // helper is not used.
        getNetworkHelper()
        val start = System.currentTimeMillis()
        var conn: HttpsURLConnection? = null
        var writer: BufferedWriter? = null
        var resBody: JSONObject? = null
        // Stays empty for a 204 response, so the success event then carries an empty body.
        var responseString = ""

        try {
            val requestHeaders = NetworkManager.withJsonContentType(headers)

            // On internal builds this also creates the helper through executorHolder; a null
            // context skips the check.
            PrivacyHttpUtils.context?.also {
                if (PrivacyUtils.isInternalBuild(it)) {
                    PrivacyApiClient.executorHolder.getNetworkHelper()
                }
            }

            val endpoint = URL(url)
            conn = endpoint.openConnection() as HttpsURLConnection

            conn.doOutput = true
            // A chunk length of 0 selects the default chunk size, so the body is streamed without
            // knowing its length first.
            conn.setChunkedStreamingMode(0)
            conn.requestMethod = "POST"

            requestHeaders.forEach { (key: String?, value: String?) -> conn.setRequestProperty(key, value) }

            // The writer is kept in a local so the finally block can close it even when a later
            // step throws.
            writer = BufferedWriter(OutputStreamWriter(conn.outputStream))
            writer.write(pReqBody.toString())
            writer.flush()

            // A 200 response parses the body as JSON, and a 204 leaves resBody null. Any other
            // code reads the error stream, records a failure event and debug log, then throws, so
            // the caller gets an exception rather than null.
            when (conn.responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    responseString = NetworkManager.readStream(conn.inputStream)
                    resBody = JSONObject(responseString)
                }
                HttpURLConnection.HTTP_NO_CONTENT -> {
                }
                else -> {
                    responseString = NetworkManager.readStream(conn.errorStream)
                    if (url != null) {
                        // Failure reporting: the URL, elapsed milliseconds, response code and
                        // error body go to the object from c(24), and G receives
                        // privacy_network_failure.
                        val event = c(24)
                        event.Q(url)
                        event.r(System.currentTimeMillis() - start)
                        event.O(conn.responseCode)
                        event.N(responseString)
                        event.G("privacy_network_failure")
                    }
                    PrivacyUtils.logDebug(
                        "Privacy-network",
                        "POST Request url = $url\nreqHeaders = $headers\nreqBody = $pReqBody\nResponse code = ${conn.responseCode}\nresBody = $responseString"
                    )
                    // Throwing here skips the success event below, but the finally block still
                    // closes the writer and disconnects.
                    throw NetworkManager.NetworkException.from(responseString, conn.responseCode)
                }
            }
            // Reached for both 200 and 204, so both count as success.
            if (url != null) {
                val event = c(24)
                event.Q(url)
                event.r(System.currentTimeMillis() - start)
                event.O(conn.responseCode)
                event.N(responseString)
                event.G("privacy_network_success")
            }
            PrivacyUtils.logDebug(
                "Privacy-network",
                "POST Request url = $url\nreqHeaders = $headers\nreqBody = $pReqBody\nResponse code = ${conn.responseCode}\nresBody = $resBody"
            )
        } finally {
            // Always runs, also when the response is an error or a write fails, so the connection
            // is never left open by this method.
            writer?.close()
            conn?.disconnect()
        }
        return resBody
    }

    fun getIdentifiers(): HashMap<String, String> {
        // Reads the provider set from the default tracker's privacyConfig. A null set yields an
        // empty map.
        val identifierProvider = getDefaultTracker().privacyConfig as AbstractSet<*>?
        val identifiers = HashMap<String, String>()

        if (identifierProvider != null) {
            for (provider in identifierProvider) {
                // Each element must be an IdentifierProvider, or the cast throws. Later providers
                // overwrite earlier keys: if two providers both return key "id", the last one
                // iterated wins.
                val values = (provider as IdentifierProvider).getIdentifiers()
                identifiers.putAll(values)
            }
        }
        return identifiers
    }

    // endregion

    // region Creators

    fun getDefaultTracker() : PrivacyApiClient {
        // Double-checked creation: the unlocked read serves the common case, and the second read
        // inside the lock stops two threads from both creating an instance.
        return PrivacyApiClient.cachedInstance ?: synchronized(this) {
            PrivacyApiClient.cachedInstance ?: PrivacyApiClient(1).apply {
                privacyConfig = LinkedHashSet<Any>()
                // This second assignment replaces the first, so the stored set is a
                // CopyOnWriteArraySet. getIdentifiers can iterate it while other threads add
                // providers.
                privacyConfig = CopyOnWriteArraySet<Any>()
                PrivacyApiClient.cachedInstance = this
            }
        }
    }

    fun getTracker(context: Context) : PrivacyApiClient {
        return PrivacyApiClient.instance ?: synchronized(this) {
            PrivacyApiClient.instance ?: PrivacyApiClient(context).also {
                PrivacyApiClient.instance = it
            }
        }
    }

    fun getStore(context: Context) : ConsentApi {
        return getPrivacyStore(context)
    }

    fun getPrivacyStore(context: Context) : ConsentApi {
        // Uses the same double-checked pattern as the other creators. The IAB TCF fields are
        // logged only once, when the store is first created.
        if (ConsentApi.instance == null) {
            synchronized(this) {
                if (ConsentApi.instance == null) {
                    ConsentApi.instance = ConsentApi(context)
                    CmpClient.logIabTcfFields(CmpClient, context)
                }
            }
        }
        // Non-null here because the block above assigns it whenever it was null.
        return ConsentApi.instance!!
    }

    fun getExecutor() : PrivacyApiClient {
        return PrivacyApiClient.lazyInstance ?: synchronized(this) {
            PrivacyApiClient.lazyInstance ?: PrivacyApiClient().also {
                PrivacyApiClient.lazyInstance = it
            }
        }
    }

    fun getNetworkHelper() : PrivacyHttpUtils {
        return PrivacyHttpUtils.instance ?: synchronized(this) {
            PrivacyHttpUtils.instance ?: PrivacyHttpUtils().also {
                PrivacyHttpUtils.instance = it
            }
        }
    }

    // endregion

    companion object {
        /**
         * Fetches a banner HTML document.
         *
         * Only https is allowed; private and loopback hosts and redirects are
         * rejected, the response size is capped and the content type must be text/html.
         */
        fun fetchBannerHtml(stringUrl: String): String? {
            return try {
                val url = URL(stringUrl)

                if (!url.protocol.equals("https", true)) {
                    PrivacyUtils.logError("Privacy-network-html", "Rejecting non-https banner content URL", null)
                    return null
                }

                if (isPrivateOrLoopbackHost(url.host)) {
                    PrivacyUtils.logError("Privacy-network-html", "Rejecting private or loopback banner content host", null)
                    return null
                }

                // The connection timeout and read timeout are 10 seconds each. Redirects are
                // turned off, so a 3xx response fails the 200 check below rather than being
                // followed to an unchecked host.
                val conn = url.openConnection() as HttpsURLConnection
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                conn.requestMethod = "GET"
                conn.instanceFollowRedirects = false
                try {
                    if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                        PrivacyUtils.logError("Privacy-network-html", "Banner fetch failed with response code ${conn.responseCode}", null)
                        return null
                    }

                    // Only the media type is compared: "text/html; charset=utf-8" becomes
                    // "text/html". A missing header gives null, which fails the comparison and is
                    // rejected.
                    val contentType = conn.contentType?.substringBefore(';')?.trim()
                    if (!contentType.equals("text/html", true)) {
                        PrivacyUtils.logError("Privacy-network-html", "Rejecting banner content-type: ${conn.contentType}", null)
                        return null
                    }

                    readResponseBody(conn)
                } finally {
                    conn.disconnect()
                }
            } catch (t: Exception) {
                PrivacyUtils.logError("Privacy-network-html", "Banner fetch failed", t)
                null
            }
        }

        fun isPrivateOrLoopbackHost(host: String?): Boolean {
            // A missing host is treated as blocked, and so is an empty one after trimming.
            if (host == null) return true

            // Strips brackets so an IPv6 literal like "[::1]" becomes "::1" before it is checked.
            val normalizedHost = host.trim().trim('[', ']').lowercase()
            if (normalizedHost.isEmpty() || normalizedHost == "localhost" || normalizedHost.endsWith(".localhost")) {
                return true
            }

            // Only literal IP addresses are inspected; other host names pass
            val address = if (normalizedHost.contains(':') || PrivacyHttpUtils.versionPattern.matches(normalizedHost)) {
                // The literal is parsed without a name lookup. If parsing fails, the host is
                // treated as public and false is returned.
                runCatching { InetAddress.getByName(normalizedHost) }.getOrNull()
            } else {
                return false
            } ?: return false

            return address.isLoopbackAddress ||
                address.isAnyLocalAddress ||
                address.isLinkLocalAddress ||
                address.isSiteLocalAddress ||
                address.isMulticastAddress ||
                // IPv6 unique local range fc00::/7
                (address is Inet6Address && (address.address[0].toInt() and 0xfe) == 0xfc)
        }

        fun readResponseBody(conn: HttpsURLConnection): String? {
            // The cap is 262144 bytes, read in 8 KiB chunks.
            val maxBytes = 256 * 1024
            val buffer = ByteArray(8 * 1024)
            var totalBytes = 0
            val output = ByteArrayOutputStream()

            BufferedInputStream(conn.inputStream).use { input ->
                var bytesRead = input.read(buffer)
                while (bytesRead != -1) {
                    totalBytes += bytesRead
                    // The total is checked before each chunk is written. A body of exactly 262144
                    // bytes is returned, and one more byte makes the method return null.
                    if (totalBytes > maxBytes) {
                        PrivacyUtils.logError("Privacy-network-html", "Banner content exceeded $maxBytes byte cap; aborting", null)
                        return null
                    }
                    output.write(buffer, 0, bytesRead)
                    bytesRead = input.read(buffer)
                }
            }

            // Takes the charset parameter from the content type. For example, text/html;
            // charset="ISO-8859-1" gives ISO-8859-1. A missing, blank or unknown charset makes the
            // lookup fail or give null, and UTF-8 is used instead.
            val charsetName = runCatching {
                conn.contentType
                    ?.substringAfter("charset=", "")
                    ?.substringBefore(';')
                    ?.trim()
                    ?.trim('"')
                    ?.takeIf { it.isNotBlank() }
                    ?.let { Charset.forName(it) }
            }.getOrNull() ?: Charsets.UTF_8

            return output.toString(charsetName.name())
        }

        /**
         * Fetch legal links from login API
         * fetchLegalLinks
         *
         * @param context - context used to obtain the request headers
         * @param e       - source of the request headers, or null for none
         * @return legal links, or null when the response has none
         */
        fun fetchLegalLinks(context: Context, e: PrivacyEvent?): PrivacyLegalLinks? {
            // The base URL comes from the servers.accounts.url system property when it is set, and
            // from the built-in default otherwise.
            val urlBuilder = Uri.parse((System.getProperty("servers.accounts.url") ?: "https://api.accounts.example") + "/api/v1/legal/links").buildUpon()
            val locale = Locale.getDefault()
            var language: String? = locale.language
            if (TextUtils.isEmpty(language)) {
                language = PrivacyLocaleDefaults.languageCode
            }
            var country = locale.country
            if (TextUtils.isEmpty(country)) {
                country = PrivacyLocaleDefaults.countryCode
            }
            // Builds the locale parameter as language-country, for example "en-US". The
            // PrivacyLocaleDefaults values replace a part that the device locale leaves empty.
            val uri = urlBuilder.appendQueryParameter("locale", "$language-$country").build()

            var params: Map<String, String>? = if (e == null) {
                emptyMap()
            } else {
                val conditionVariable = ConditionVariable()
                // Starts from the headers the event already has. The callback below replaces them.
                // If fetchAuthHeaders throws, these initial headers are used.
                var headers: Map<String, String>? = e.getAuthHeaders()
                try {
                    e.fetchAuthHeaders(context) { result ->
                        headers = result
                        conditionVariable.open()
                    }
                } catch (t: Throwable) {
                    conditionVariable.open()
                }
                // Wait until the headers callback has delivered its result
                conditionVariable.block()
                headers
            }
            // A null result, from the event or from its callback, becomes an empty header map.
            if (params == null) {
                params = mapOf<String, String>()
            }
            PrivacyHttpUtils.helper.getNetworkHelper().getJson(uri.toString(), params).let {
                // The "response" object must be present, or getJSONObject throws. A response
                // without "links" returns null.
                if (!it.getJSONObject("response").has("links")) {
                    return null
                }
                val responseObject = it.getJSONObject("response")
                val links = responseObject.getJSONObject("links")
                val dashboard = links.optJSONObject("privacyDashboard")
                val sellInfo = links.optJSONObject("manageSellInfo")
                val utos = links.optString("utos")
                val privacyPolicy = links.optString("privacy")
                val legalLinks = PrivacyLegalLinks()

                // Only the link of each nested object is stored. A missing privacyDashboard or
                // manageSellInfo object leaves that link unset.
                dashboard?.let {
                    legalLinks.dashboardLink = it.optString("link")
                    it.optString("description")
                }
                sellInfo?.let {
                    legalLinks.sellInfoLink = it.optString("link")
                    it.optString("description")
                }
                return legalLinks
            }
        }

        fun parseLegalLinks(context: Context, json: JSONObject): PrivacyRecord {
            val brand = json.optString("brand")
            val locale = json.optString("deviceLocale")
            val links = json.optJSONArray("links")
            val items = mutableListOf<PrivacyLinkItem>()

            // A missing links array gives a record with no items. Entries that are not JSON
            // objects are skipped without a report.
            if (null != links) {
                for (i in 0 until links.length()) {
                    val item = links.optJSONObject(i) ?: continue
                    // Records which required field is being read, so the catch block can name the
                    // one that getString found missing.
                    var field: String? = null
                    try {
                        field = "key"
                        val key: String? = item.getString("key")
                        field = "label"
                        val label: String? = item.getString("label")
                        field = "url"
                        val url: String? = item.getString("url")
                        // A key that is blank or the literal text "null" is reported as a parse
                        // failure and the entry is skipped. The label and url checks below follow
                        // the same pattern.
                        if (key.isNullOrBlank() || key.equals("null", true)) {
                            val failure = c(24)
                            val error = JSONObject("{\n  \"error\": {\n    \"key\": \"key\",\n    \"value\": \"${item["key"]}\"\n  },\n  \"privacy_link\": $item\n}").toString()
                            failure.u(error.trim())
                            failure.D(context, "privacy_links_parse_failure")
                            continue
                        }
                        if (label.isNullOrBlank() || label.equals("null", true)) {
                            val failure = c(24)
                            val error = JSONObject("{\n  \"error\": {\n    \"key\": \"label\",\n    \"value\": \"${item["label"]}\"\n  },\n  \"privacy_link\": $item\n}").toString()
                            failure.u(error.trim())
                            failure.D(context, "privacy_links_parse_failure")
                            continue
                        }
                        // The URL is also checked with URLUtil.isValidUrl on its lowercased form.
                        // Failing entries also pass the raw url, or an empty string, to Q before
                        // the report.
                        if (url.isNullOrBlank() || url.equals("null", true) || !URLUtil.isValidUrl(url.lowercase())) {
                            val failure = c(24)
                            failure.Q(url ?: "")
                            val error = JSONObject("{\n  \"error\": {\n    \"key\": \"url\",\n    \"value\": \"${item["url"]}\"\n  },\n  \"privacy_link\": $item\n}").toString()
                            failure.u(error.trim())
                            failure.D(context, "privacy_links_parse_failure")
                            continue
                        }

                        // Optionals
                        val subLabel = item.optString("subLabel")?.let { if (it.isBlank() || it.equals("null", true)) null else it }
                        val iconUrl = item.optString("iconUrl")
                        val reqDeviceSessionId = item.optBoolean("requireDeviceSessionId")
                        val reqDeviceVerifier = item.optBoolean("requireDeviceVerifier")
                        val didomiSupport = item.optBoolean("didomiSupport")
                        val didomiView = with(PrivacyUtils) { item.optStringValue("didomiView", null) }
                        val didomiWidgetId = with(PrivacyUtils) { item.optStringValue("didomiWidgetId", null) }
                        val didomiWidgetLayer = with(PrivacyUtils) { item.optStringValue("didomiWidgetLayer", null) }

                        items.add(PrivacyLinkItem(key, label, subLabel, url, iconUrl, reqDeviceSessionId,
                                reqDeviceVerifier, didomiSupport, didomiView,
                                didomiWidgetId, didomiWidgetLayer))
                    } catch (e: Exception) {
                        // Reached when a required field is missing or not convertible. The report
                        // names that field as not present in JSON, and parsing continues with the
                        // next entry.
                        val failure = c(24)
                        val error = JSONObject("{\n  \"error\": {\n    \"key\": \"$field\",\n    \"value\": \"not present in JSON\"\n  },\n  \"privacy_link\": $item\n}").toString()
                        failure.u(error.trim())
                        failure.D(context, "privacy_links_parse_failure")
                    }
                }
            }
            return PrivacyRecord(brand, locale, items.toList())
        }

        fun getPrivacyLinkEventName(privacyLinkKey: String, eventType: PrivacyLog.PrivacyLinkEventType): String {
            // The "dashboard" key matches in any case and gets fixed names. Any other key is
            // embedded in the name: key "terms" with SUCCESS gives
            // "privacy_prepare_terms_link_success".
            val isDashboard = privacyLinkKey.equals("dashboard", ignoreCase = true)
            return when (eventType) {
                PrivacyLog.PrivacyLinkEventType.PREPARE -> if (isDashboard) "privacy_prepare_dashboard" else "privacy_prepare_${privacyLinkKey}_link"
                PrivacyLog.PrivacyLinkEventType.SUCCESS -> if (isDashboard) "privacy_dashboard_success" else "privacy_prepare_${privacyLinkKey}_link_success"
                PrivacyLog.PrivacyLinkEventType.FAILURE -> if (isDashboard) "privacy_dashboard_failure" else "privacy_prepare_${privacyLinkKey}_link_failure"
            }
        }

        fun prepareDashboard(request: PrivacyRequest) {
            // The account is registered before the CMP delegate is used, and the lambda carries
            // the request into the callback.
            AccountUtils.registerAccount(request.account)
            PrivacyDelegate.useCmpDelegate(request.context, request.account, false, PrepareDashboardLambda(request).asCmpCallback())
        }

        fun preparePartnerConsentLink(request: PrivacyRequest) {
            AccountUtils.registerAccount(request.account)
            PrivacyDelegate.useCmpDelegate(request.context, request.account, false, PreparePartnerConsentLinkLambda(request).asCmpCallback())
        }

        fun updateConsent(applicationContext: Context, params: Map<String, String>, callback: ConsentCallback) {
            PrivacyApiClient.executorHolder.getPrivacyStore(applicationContext).currentAccount.let { account ->
                AccountUtils.registerAccount(account)
                // Keeps only parameters whose key matches a ConsentEventTypeKey's actual value and
                // whose value ConsentEventTypeValue.find recognizes; all others are dropped. A
                // null current account is replaced by a PrivacyAccount built from empty strings
                // and an empty map.
                PrivacyDelegate.useCmpDelegate(applicationContext, account, false, UpdateConsentLambda(account ?: PrivacyAccount("", "", emptyMap()), applicationContext, params.entries.mapNotNull { (key, value) -> ConsentEventTypeKey.entries.find { it.actual == key }?.let { k -> ConsentEventTypeValue.find(value)?.let { k to it } } }.toMap(), callback).asCmpCallback())
            }
        }
    }

    // Open Privacy Prefs

    fun openPrivacyLink(request: PrivacyRequest, privacyLink: PrivacyLinkItem) {
        val context = request.context
        val account = request.account.also { AccountUtils.registerAccount(it) }

        // Routing priority: a non-blank didomiWidgetId comes first, then didomiSupport. Only links
        // with neither go straight to startRequest with the default tracker.
        if (!privacyLink.didomiWidgetId.isNullOrBlank()) {
            PrivacyDelegate.useCmpDelegate(context, account, false, PrepareFinalGenericLinkLambda(request, privacyLink).asCmpCallback())
        } else if (privacyLink.didomiSupport) {
            PrivacyDelegate.useCmpDelegate(context, account, false, PrepareFinalGenericLinkDashboardLambda(request, privacyLink).asCmpCallback())
        } else {
            PrivacyApiClient.startRequest(getDefaultTracker(), request, privacyLink)
        }
    }
}

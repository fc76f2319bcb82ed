/*
 * Fetches subscription data for one user from a remote HTTP service and reports the outcome to a
 * caller-supplied listener. The constructor fixes every request input.
 * makeSubscriptionServiceRequest turns these into a query URL through buildApiRequest, configures
 * an OkHttp client (optionally TrustKit-pinned), and enqueues the call. The asynchronous callbacks
 * route responses through handleSubscriptionsServiceResponse, which maps HTTP status codes to
 * SubscriptionServiceError types. Both it and the synchronous catch feed
 * handleSubscriptionsServiceError, which notifies the listener and logs an analytics event.
 */
package com.valsatec.mobile.growth.verizonmediagrowth.client

import com.datatheorem.android.trustkit.TrustKit
import com.quatador.mobile.analytics.Config
import com.valsatec.mobile.growth.verizonmediagrowth.analytics.AnalyticsUtil
import com.valsatec.mobile.growth.verizonmediagrowth.interceptor.SubscriptionNetworkInterceptor
import com.valsatec.mobile.growth.verizonmediagrowth.status.SubscriptionServiceError
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.yokhttp.OkHttpClientFactory

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * Holds one fixed set of request inputs, so every call to makeSubscriptionServiceRequest sends the
 * same query; userId is sent verbatim as the whole Cookie header value when it is non-empty.
 */
class SubscriptionsClient constructor(
    val userId: String,
    val nameSpace: String,
    val userAgentString: String,
    val appVersion: String,
    val apiUrl: String,
    val sdkVersion: String,
    val device: String,
    val platform: String,
    val bucket: String,
    val partnerCode: String,
    val cobrandCode: String,
    val optionalFeilds: List<String>,
    val enableSSLPinning: Boolean,
    val subscriptionsClientRequestListener: ISubscriptionsClientRequestListener) {

    companion object {
        val TAG: String = javaClass.simpleName
        /**
         * Used as the connect timeout, in seconds.
         */
        const val REQUEST_TIMEOUT: Long = 10
        const val DEFAULT_RETRIES = 3
        /**
         * Used as the read timeout, in seconds.
         */
        const val READ_TIMEOUT: Long = 10

        const val QUERY_PARAMS = "?"
        const val AMPERSAND = "&"

        const val NAMESPACE_PARAM = "namespace"
        const val APP_VERSION_PARAM = "appVersion"
        const val DEVICE_PARAM = "device"
        const val PLATFORM_PARAM = "platform"
        const val SDK_VERSION_PARAM = "sdkVersion"
        const val EXPERIENCE_PARAM = "experience"
        const val EXPERIENCE_PARAM_VALUE = "app"
        const val ENV_PARAM = "env"
        const val OPT_ENV_VALUE = "debug"
        const val PARTNER_CODE_PARAM = "partnerCode"
        const val COBRAND_CODE_PARAM = "cobrandCode"
        const val BUCKET_PARAM = "bucket"
        const val FIELDS_PARAM = "fields"
        const val DEFAULT_FIELDS_PARAM_VALUE = "subscriptions, adLite"
        const val SITE_PARAM = "site"
        const val REGION_PARAM = "region"
        const val LANG_PARAM = "lang"
        const val OPT_PARAM_VALUE = "na"
        const val USER_AGENT = "User-Agent"
        const val COOKIE = "Cookie"
    }

    /**
     * Produces the optional trailing fields parameter, including its leading ampersand, for
     * example ["a","b"] gives "&fields=a,b". An empty list, or one that joins to a blank string
     * such as [""], gives "" so nothing is appended. Values are joined as given, with no URL
     * encoding.
     */
    private fun getOptionalFieldsParamAndValue(optionalFields: List<String>): String {
        var param = optionalFields.takeIf { it.isNotEmpty() }?.joinToString(",") { it } ?: ""
        if (param.isNotBlank()) {
            param = "$AMPERSAND${FIELDS_PARAM}=${param}"
        }
        return param
    }

    /**
     * The listener is notified before the failure analytics event, so if onRequestError throws,
     * the catch skips that event and only writes a debug log.
     */
    private fun handleSubscriptionsServiceError(error: SubscriptionServiceError) {
        try {
            subscriptionsClientRequestListener.onRequestError(error)
            AnalyticsUtil.logGrowthSDKEvent(AnalyticsUtil.GrowthSDKEvents.GROWTH_SDK_SUBSRIPTION_REQUEST_FAILED,
                    Config.EventTrigger.UNCATEGORIZED, emptyMap())
        } catch (exception: Exception) {
            Log.d(TAG, "Subscriptions client error on handleSubscriptionsServiceResponse: ${exception.message}")
        }
    }

    /**
     * The body is read once with string(). A successful response with a null body notifies nobody.
     * Any exception here, including one thrown by the listener's onRequestComplete, is turned into
     * an OTHER_ERROR. In that case a listener can receive onRequestError after onRequestComplete.
     */
    private fun handleSubscriptionsServiceResponse(response: Response) {
        try {
            val responseJsonString = response.body?.string()
            val responseCode = response.code

            if (response.isSuccessful) {
                if (responseJsonString != null) {
                    subscriptionsClientRequestListener.onRequestComplete(responseJsonString)
                    AnalyticsUtil.logGrowthSDKEvent(AnalyticsUtil.GrowthSDKEvents.GROWTH_SDK_SUBSRIPTION_REQUEST_SUCCESS,
                            Config.EventTrigger.UNCATEGORIZED, emptyMap())
                }
            } else {
                // For example, 403 maps to SERVICE_AUTH_ERROR, 400 to SERVICE_REQUEST_ERROR and
                // 502 to SERVICE_INTERNAL_ERROR. Any unlisted code, such as 503, falls to
                // OTHER_ERROR.
                val errorCode = when (responseCode) {
                    HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_FORBIDDEN -> SubscriptionServiceError.Type.SERVICE_AUTH_ERROR
                    HttpURLConnection.HTTP_NOT_FOUND, HttpURLConnection.HTTP_BAD_REQUEST -> SubscriptionServiceError.Type.SERVICE_REQUEST_ERROR
                    HttpURLConnection.HTTP_INTERNAL_ERROR, HttpURLConnection.HTTP_BAD_GATEWAY -> SubscriptionServiceError.Type.SERVICE_INTERNAL_ERROR
                    else -> SubscriptionServiceError.Type.OTHER_ERROR
                }

                handleSubscriptionsServiceError(SubscriptionServiceError(errorCode, "Subscription Service Error"))
            }
        } catch (exception: Exception) {
            handleSubscriptionsServiceError(SubscriptionServiceError(SubscriptionServiceError.Type.OTHER_ERROR, "Subscription Service Unkown Error"))
            Log.d(TAG, "Subscriptions client error on handleSubscriptionsServiceResponse: ${exception.message}")
        }
    }

    /**
     * Only apiUrl comes from the instance; every other value comes from the arguments. Parameters
     * follow the fixed order below, joined by "&" with no encoding. For example, apiUrl "A" with
     * namespace "n" and bucket "b" yields "A?namespace=n&appVersion=…&bucket=b", plus any
     * "&fields=…" suffix.
     */
    fun buildApiRequest(nameSpace: String, appVersion: String, sdkVersion: String,
                        device: String, platform: String, env: String,
                        partnerCode: String, cobrandCode: String, bucket: String,
                        optionalFeilds: List<String>
    ): String {
        val urlBuilder = StringBuilder().apply {
            append(this@SubscriptionsClient.apiUrl + QUERY_PARAMS)
            append("$NAMESPACE_PARAM=$nameSpace$AMPERSAND")
            append("$APP_VERSION_PARAM=$appVersion$AMPERSAND")
            append("$SDK_VERSION_PARAM=$sdkVersion$AMPERSAND")
            append("$DEVICE_PARAM=$device$AMPERSAND")
            append("$PLATFORM_PARAM=$platform$AMPERSAND")
            append("$EXPERIENCE_PARAM=$EXPERIENCE_PARAM_VALUE$AMPERSAND")
            append("$ENV_PARAM=$env$AMPERSAND")
            append("$PARTNER_CODE_PARAM=$partnerCode$AMPERSAND")
            append("$COBRAND_CODE_PARAM=$cobrandCode$AMPERSAND")
            // bucket is the last fixed parameter, so it has no trailing ampersand; the optional
            // fields suffix supplies its own.
            append("$BUCKET_PARAM=$bucket")
            append(getOptionalFieldsParamAndValue(optionalFeilds))
        }

        return urlBuilder.toString()
    }

    /**
     * env is always OPT_ENV_VALUE here. The call returns as soon as the request is enqueued, and
     * results reach the listener later on an OkHttp callback thread. Exceptions thrown while
     * building the URL, client or request become an OTHER_ERROR through the catch.
     */
    fun makeSubscriptionServiceRequest() {
        try {
            val apiUrl =
                    buildApiRequest(nameSpace, appVersion, sdkVersion, device, platform, OPT_ENV_VALUE,
                            partnerCode, cobrandCode, bucket, optionalFeilds)

            val builder = OkHttpClientFactory.newBuilder().apply {
                // URL(apiUrl) throws for a malformed built URL, which lands in the outer catch as
                // OTHER_ERROR.
                if (enableSSLPinning) {
                    // Pin the certificate of the API host through TrustKit
                    val host : String = URL(apiUrl).host
                    sslSocketFactory(
                        TrustKit.getInstance().getSSLSocketFactory(host),
                        TrustKit.getInstance().getTrustManager(host)
                    )
                }
                connectTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                // OkHttp may silently retry connection failures before onFailure is reached.
                retryOnConnectionFailure(true)
                addInterceptor(SubscriptionNetworkInterceptor.create())
            }

            val client = builder.build()

            val builder1 = Request.Builder().apply {
                url(apiUrl)
                addHeader(USER_AGENT, userAgentString)
                // The Cookie header is added only for a non-empty userId, so anonymous requests
                // carry just the User-Agent header.
                if(userId.isNotEmpty()) {
                    addHeader(COOKIE, userId)
                }
            }

            val request = builder1.build()

            client.newCall(request).enqueue(object : Callback {
                // Here the listener is called directly instead of through
                // handleSubscriptionsServiceError. No failed-request analytics event is logged on
                // this path, and an exception from the listener is not caught here.
                override fun onFailure(call: Call, exception: IOException) {
                    subscriptionsClientRequestListener.onRequestError(SubscriptionServiceError(SubscriptionServiceError.Type.SERVICE_CONNECTION_ERROR, "Subscription Service Error"))
                }

                override fun onResponse(call: Call, response: Response) {
                    handleSubscriptionsServiceResponse(response)
                }
            })
            // Logged right after enqueueing, so it records that a request was sent, not that it
            // succeeded.
            AnalyticsUtil.logGrowthSDKEvent(AnalyticsUtil.GrowthSDKEvents.GROWTH_SDK_SUBSRIPTION_REQUEST,
                    Config.EventTrigger.UNCATEGORIZED, emptyMap())
        } catch (exception: Exception) {
            handleSubscriptionsServiceError(SubscriptionServiceError(SubscriptionServiceError.Type.OTHER_ERROR, "Subscription Service Unkown Error"))
            Log.d(TAG, "Subscriptions client connection error on makeSubscriptionServiceRequest: ${exception.message}")
        }
    }

    /**
     * Receives exactly one outcome per normal request, except for the case noted on
     * handleSubscriptionsServiceResponse. onRequestComplete gets the raw response body string.
     */
    interface ISubscriptionsClientRequestListener {
        fun onRequestComplete(result:String)
        fun onRequestError(err : SubscriptionServiceError)
    }
}

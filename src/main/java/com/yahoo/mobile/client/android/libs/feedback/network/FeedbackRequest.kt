/*
 * Builds the HTTPS POST that uploads a Feedback as a multipart form. createRequest fixes the
 * endpoint URL and picks a cookie, then getRequest adds the body from buildFeedbackMultiPartEntity
 * plus the Content-Type and optional Cookie headers. The body mixes fields from the Feedback with
 * device details from DeviceInfo and TelephonyManager, the in-memory log buffer and the bucket IDs
 * held by ConfigManager. Optional parts are left out when their source is null or blank.
 */
package com.yahoo.mobile.client.android.libs.feedback.network

import android.content.Context
import android.graphics.Bitmap
import android.telephony.TelephonyManager
import androidx.annotation.VisibleForTesting
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.data.bcookieprovider.BCookieDataProvider
import com.yahoo.mobile.client.android.libs.feedback.DeviceInfo
import com.yahoo.mobile.client.android.libs.feedback.R
import com.yahoo.mobile.client.android.libs.feedback.data.Feedback
import com.yahoo.mobile.client.share.logging.Log
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.util.Properties

/**
 * Request that handles the Feedback network request.
 *
 */
object FeedbackRequest {

    private const val HTTP_SCHEME = "http"

    private const val HTTPS_SCHEME = "https"

    private const val HOST_NAME = "api.example"

    private const val PATH_SEGMENT_API = "api"

    private const val PATH_SEGMENT_V2 = "v2"

    private const val PATH_SEGMENT_FEEDBACK = "feedback"

    private const val MULTIPART_FORM_DATA_BOUNDARY = "multipart/form-data; boundary="

    private val MEDIA_TYPE_TEXT_PLAIN = "text/plain".toMediaType()

    private val MEDIA_TYPE_IMAGE_PNG = "image/png".toMediaType()

    private val MEDIA_TYPE_APPLICATION_JSON = "application/json".toMediaType()

    private val CONTENT_TYPE_TEXT_PLAIN = "text/plain"

    private val CONTENT_TYPE_IMAGE_PNG = "image/png"

    private val CONTENT_TYPE_APPLICATION_JSON = "application/json"

    private const val DESCRIPTION_FIELD = "description"

    private const val EMAIL_FIELD = "email"

    private const val TAGS_FIELD = "tags"

    private const val CORPORATE_ID_FIELD = "okta"

    private const val ATTACH_FIELD = "attach"

    private const val SCREENSHOT_FIELD = "screenshot"

    private const val PLATFORM_FIELD = "platform"

    private const val VERSION_FIELD = "version"

    private const val DEVICE_FIELD = "device"

    private const val CARRIER_FIELD = "mobileCarrierName"

    private const val PRODUCT_FIELD = "product"

    private const val PROPERTY_SPECIFIC_FIELD = "propertyspecific"

    private const val BUCKET_FIELD = "bucket"

    private const val LOG_FILE_NAME = "logs.txt"

    private const val CUSTOM_FIELDS_FILE_NAME = "customfields.json"

    private const val BCOOKIE_PREFIX = "B="

    /**
     * Evaluated once, when the object is first initialized, so every request in the process
     * carries the same value. It is used only in the Content-Type header set by getRequest.
     */
    private val mBoundary = "------------------------------" + System.currentTimeMillis()

    private val TAG = Feedback::class.java.simpleName

    @JvmStatic
    fun createRequest(context: Context, feedback: Feedback): Request {

        val feedbackUrl: HttpUrl = HttpUrl.Builder()
            .host(HOST_NAME)
            .scheme(HTTPS_SCHEME)
            .addPathSegment(PATH_SEGMENT_API)
            .addPathSegment(PATH_SEGMENT_V2)
            .addPathSegment(PATH_SEGMENT_FEEDBACK)
            .build()

        val bCookieProviderConfig = Properties()
        bCookieProviderConfig["ConfigOptionTargetingOptOut"] = false

        val bCookieResultData = BCookieDataProvider
            .create(context.applicationContext, bCookieProviderConfig)
            .getCookieData()

        // Comparing with false runs this branch only when the result data and its bCookie both
        // exist and have not expired; a missing or expired bCookie falls through to the A cookie.
        // A valid bCookie whose value is null yields a null cookie, with no fallback.
        val cookie: String? = if (bCookieResultData?.bCookie?.hasExpired() == false) {
            // We have a valid bcookie
            bCookieResultData.bCookie?.value?.let {
                // Puts the value in Cookie header form: abc becomes B=abc, while B=abc is kept
                // unchanged.
                if (it.startsWith(BCOOKIE_PREFIX)) {
                    it
                } else {
                    BCOOKIE_PREFIX + it
                }
            }
        } else {
            // We don't have a valid bcookie, fall back to the acookie
            val aCookieProvider = ACookieProvider.getInstance(context)
            // This value is sent without a prefix. A null anywhere in the chain leaves cookie
            // null, and getRequest then adds no Cookie header.
            aCookieProvider?.getCurrentCookie()?.a1CookieHttpCookie?.value
        }

        return getRequest(context, feedback, feedbackUrl, cookie)
    }

    /**
     * Builds the Feedback multipart form entity to be sent in the request.
     */
    @VisibleForTesting
    fun buildFeedbackMultiPartEntity(context: Context, feedback: Feedback): RequestBody {

        val deviceInfo = DeviceInfo(context)

        // The service is cast as nullable, so a device without it sends an empty carrier string
        // instead of failing.
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val carrierName: String? = telephonyManager?.networkOperatorName

        val multiPartBuilder = MultipartBody.Builder()
        multiPartBuilder.setType(MultipartBody.FORM)

        //
        // Manually add all fields into the multipart body, in this order.
        //

        // Product
        multiPartBuilder.addFormDataPart(PRODUCT_FIELD, feedback.flurryKey)

        // Description
        multiPartBuilder.addFormDataPart(DESCRIPTION_FIELD, feedback.feedback)

        // Platform
        multiPartBuilder.addFormDataPart(PLATFORM_FIELD, deviceInfo.androidVersion)

        // Version
        multiPartBuilder.addFormDataPart(
            VERSION_FIELD,
            deviceInfo.appVersionName + " (" + deviceInfo.appVersionCode + ")"
        )

        // Device
        multiPartBuilder.addFormDataPart(DEVICE_FIELD, deviceInfo.getDeviceModel())

        // Carrier
        multiPartBuilder.addFormDataPart(CARRIER_FIELD, carrierName ?: "")

        // Logs
        Log.getLogBuffer()?.also {
            // Attached only when a log buffer exists. Its text goes as a file part named logs.txt
            // under the attach field, which the custom fields below also use.
            multiPartBuilder.addFormDataPart(
                ATTACH_FIELD,
                LOG_FILE_NAME,
                it.readLogs().toRequestBody(MEDIA_TYPE_TEXT_PLAIN)
            )
        }

        // Email
        val emailId = feedback.emailId
        // A null or blank email becomes the localized anonymous string, so this part is always
        // present.
        multiPartBuilder.addFormDataPart(
            EMAIL_FIELD,
            if (emailId.isNullOrBlank()) {
                context.resources.getString(R.string.feedback_anonymous)
            } else {
                emailId
            }
        )

        // Corporate ID
        val corporateId = feedback.corporateId
        // The corporate ID and the tags below are sent only when non-blank; otherwise the part is
        // omitted entirely.
        if (!corporateId.isNullOrBlank()) {
            multiPartBuilder.addFormDataPart(CORPORATE_ID_FIELD, corporateId)
        }

        // tags
        val tags = feedback.tags
        if (!tags.isNullOrBlank()) {
            multiPartBuilder.addFormDataPart(TAGS_FIELD, tags)
        }

        // Screenshots
        if (feedback.isIncludeScreenshots) {
            // Screenshots are sent only when the include flag is true and the list is non-null.
            // Each bitmap becomes its own part under the same field, named by index as image0.png,
            // image1.png and so on.
            feedback.screenshots?.forEachIndexed { index, bitmap ->
                ByteArrayOutputStream().apply {
                    // PNG is lossless and Bitmap.compress ignores the quality argument for it, so
                    // the 80 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, this)
                    this.toByteArray().also {
                        multiPartBuilder.addFormDataPart(
                            SCREENSHOT_FIELD,
                            "image$index.png",
                            it.toRequestBody(
                                MEDIA_TYPE_IMAGE_PNG,
                                byteCount = it.size
                            )
                        )
                    }
                }
            }
        }

        // Custom fields
        feedback.customFields?.let {
            // JSONObject serializes the map. The result is never empty, because even an empty map
            // gives {}, so an empty map still attaches a customfields.json part.
            val result = JSONObject(it as Map<*, *>).toString()
            if (result.isNotEmpty()) {
                val bytes = result.toByteArray()
                multiPartBuilder.addFormDataPart(
                    ATTACH_FIELD,
                    CUSTOM_FIELDS_FILE_NAME,
                    bytes.toRequestBody(MEDIA_TYPE_APPLICATION_JSON, byteCount = bytes.size)
                )
            }
        }

        // App custom info
        val appCustomInfo = feedback.appCustomInfo
        // FeedbackBuilder has no setter for appCustomInfo, so this value comes only from the
        // Feedback constructor or a direct property write.
        if (!appCustomInfo.isNullOrBlank()) {
            multiPartBuilder.addFormDataPart(
                PROPERTY_SPECIFIC_FIELD,
                appCustomInfo
            )
        }

        // joinToString separates IDs with a comma and a space, so IDs a and b become "a, b". An
        // empty list gives a blank string, and the bucket part is skipped.
        getBucketIdsString(context).takeIf { it.isNotBlank() }?.let {
            multiPartBuilder.addFormDataPart(BUCKET_FIELD, it)
        }

        // Wrap up
        return multiPartBuilder.build()
    }

    @VisibleForTesting
    internal fun getBucketIdsString(context: Context): String = ConfigManager.getInstance(context).getBucketIds().joinToString()

    @VisibleForTesting
    fun getRequest(
        context: Context,
        feedback: Feedback,
        url: HttpUrl,
        cookie: String?
    ): Request {

        // The multipart body is built here, synchronously, so log reading and PNG compression run
        // on the calling thread.
        return Request.Builder().apply {
            url(url)
            post(buildFeedbackMultiPartEntity(context, feedback))
            // header replaces any existing Content-Type value, while addHeader below appends a
            // header instead.
            header("Content-Type", MULTIPART_FORM_DATA_BOUNDARY + mBoundary)

            if (cookie != null) {
                addHeader("Cookie", cookie)
            }
        }.build()
    }
}

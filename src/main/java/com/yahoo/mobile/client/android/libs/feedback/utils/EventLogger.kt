/*
 * Sends analytics events through TelemetryLog, each tagged with this SDK's name and version in its
 * custom parameters. Error events add the message under the error_message key. User events take
 * caller parameters and can be sampled by a percentage. LogTimeSession measures elapsed real time
 * between its start and end calls.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils

import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.TelemetryLog
import java.util.Random

object EventLogger {
    const val FEEDBACK_SDK_INIT = "FeedbackSdkInit"
    const val TRACKING_KEY_ERROR_MESSAGE = "error_message"
    const val TRACKING_KEY_ERROR_CODE = "error_code"

    object UserFeedbackFragmentEvents {
        const val EVENT_SCREENSHOT_FROM_GALLERY_FAILURE = "fdbk_pick_image_gallery_failure"
    }

    object FeedbackSenderEvents {
        const val EVENT_SEND_FEEDBACK_FAILURE = "fdbk_send_feedback_failure"
        const val EVENT_SEND_FEEDBACK_SUCCESS = "fdbk_send_feedback_success"
    }

    object FeedbackActivityLifecycleCallbacksEvents {
        const val EVENT_ON_SHAKE_SEND_BROADCAST_FAILURE = "fdbk_shake_send_broadcast_failure"
    }

    private const val TRACKING_PARAM_SDK_NAME = "feedback_sdk"
    private const val TRACKING_PARAM_SDK_VERSION = "7.3.0"

    private const val TRACKING_KEY_MAW_SDK_NAME = "sdk_name"
    private const val TRACKING_KEY_MAW_SDK_VERSION = "sdk_ver"

    fun logErrorInformationEvent(eventName: String, errorMsg: String) {
        val tracker = EventParamMap.withDefaults()
        tracker.sdkName(TRACKING_PARAM_SDK_NAME)

        // A fresh map is built on each call, and the error message joins the SDK name and version
        // keys.
        val params = hashMapOf<String, Any>(
                TRACKING_KEY_MAW_SDK_NAME to TRACKING_PARAM_SDK_NAME,
                TRACKING_KEY_MAW_SDK_VERSION to TRACKING_PARAM_SDK_VERSION
        )
        params[TRACKING_KEY_ERROR_MESSAGE] = errorMsg
        tracker.customParams(params)

        TelemetryLog.logEventOfType(
                eventName,
                Config.EventType.STANDARD,
                Config.EventTrigger.UNCATEGORIZED,
                tracker
        )
    }

    fun logUserEvent(eventName: String, params: MutableMap<String, Any>? = hashMapOf()) {
        val tracker = EventParamMap.withDefaults()
        tracker.sdkName(TRACKING_PARAM_SDK_NAME)

        // A null map is replaced by a new one. A non-null map from the caller is written into
        // directly, so afterward it holds the SDK keys, and any keys it had with the same names
        // are overwritten.
        val actualParams = params ?: hashMapOf()
        actualParams[TRACKING_KEY_MAW_SDK_NAME] = TRACKING_PARAM_SDK_NAME
        actualParams[TRACKING_KEY_MAW_SDK_VERSION] = TRACKING_PARAM_SDK_VERSION
        tracker.customParams(actualParams)

        TelemetryLog.logEventOfType(
                eventName,
                Config.EventType.STANDARD,
                Config.EventTrigger.UNCATEGORIZED,
                tracker
        )
    }

    fun logUserEventWithSampling(eventName: String, params: MutableMap<String, Any>?, samplePct: Int) {
        require(samplePct in 1..100) { "Sampling percentage must be between 1 and 100, inclusive" }

        // nextInt(100) yields 0 to 99, so the event is logged for samplePct of those 100 values.
        // For example, 30 logs only when the draw is 0 to 29, and 100 always logs.
        if (samplePct > getRandom().nextInt(100)) {
            logUserEvent(eventName, params)
        }
    }

    /**
     * Returns a new Random on each call.
     */
    @VisibleForTesting
    fun getRandom() = Random()

    class LogTimeSession {
        private var start = 0L
        private var interval = 0L

        fun start() {
            start = SystemClock.elapsedRealtime()
        }

        fun end() {
            // The interval is elapsedRealtime at end minus the value stored by start, so start
            // must run first. getInterval returns 0 until end has run.
            interval = SystemClock.elapsedRealtime() - start
        }

        fun getInterval(): Long {
            return interval
        }
    }
}

/*
 * Builds string-valued parameter maps for sign-in, renewal, user status, logout, comment count,
 * init, launch, failure and configuration events, and hands each one to the private logEvent,
 * which forwards it to TelemetryLog. Every map carries "sdk_name" set to "comments_sdk". Some
 * methods always write nullable values through string templates, so a missing exception is
 * recorded as the text "null". Others add "exception" only when one is present. logEvent reads
 * that entry to pick the third argument for TelemetryLog.logEvent, and it catches anything the
 * logging call throws.
 */
package com.yahoo.android.comments.internal.tracking

import com.quatador.mobile.analytics.TelemetryLog
import user.UserStatus as f

object TelemetryUtils {
    /**
     * The "exception" and "SSORenewalEvent" keys are always present. For example, a null exception
     * with isRenewal true records "exception"="null" and "SSORenewalEvent"="true".
     */
    fun logSsoStart(spotVoidCallbackStatus: SpotVoidCallBackStatus, exception: Exception?, isRenewal : Boolean?  ) {
        logEvent(
            "SSOStart", hashMapOf(
                "sdk_name" to "comments_sdk",
                "spotVoidCallBackStatus" to spotVoidCallbackStatus.toString(),
                "exception" to "$exception",
                "SSORenewalEvent" to "$isRenewal"
            )
        )
    }

    /**
     * Same keys and formatting as logSsoStart; only the event name differs.
     */
    fun logSsoComplete(spotVoidCallbackStatus: SpotVoidCallBackStatus, exception: Exception?, isRenewal : Boolean? ) {
        logEvent(
            "SSOComplete", hashMapOf(
                "sdk_name" to "comments_sdk",
                "spotVoidCallBackStatus" to spotVoidCallbackStatus.toString(),
                "exception" to "$exception",
                "SSORenewalEvent" to "$isRenewal"
            )
        )
    }

    /**
     * If isNull is omitted, "false" is recorded; an explicit null records "null".
     */
    fun logAuthManagerRenewal(spotVoidCallbackStatus: SpotVoidCallBackStatus, isNull : Boolean? = false) {
        logEvent(
            "authManagerRenewalEvent", hashMapOf(
                "sdk_name" to "comments_sdk",
                "spotVoidCallBackStatus" to spotVoidCallbackStatus.toString(),
                "authManagerNullableStatus" to  "$isNull"
            )
        )
    }

    fun logLandaZoUserStatus(
        spotVoidCallbackStatus: SpotVoidCallBackStatus,
        exception: Exception? = null,
        user: f? = null
    ) {
        // The status is written with name rather than toString(); for this enum, which does not
        // override toString, both give the same text.
        logEvent(
            "landaZoGetUserStatusEvent", hashMapOf(
                "sdk_name" to "comments_sdk",
                "spotVoidCallBackStatus" to spotVoidCallbackStatus.name
            ).apply {
                // The "exception" key is added only for a non-null exception, so logEvent's check
                // finds no entry and takes the true branch.
                exception?.apply {
                    put("exception", this.toString())
                }
                // The user's toString() text is recorded only when a user is passed.
                user?.apply {
                    put("userStatus", this.toString())
                }
            }
        )
    }

    fun logLandaZoLogout(spotVoidCallbackStatus: SpotVoidCallBackStatus, exception: Exception? = null) {
        logEvent(
            "landaZoLogoutEvent", hashMapOf(
                "sdk_name" to "comments_sdk",
                "spotVoidCallBackStatus" to spotVoidCallbackStatus.name
            ).apply {
                exception?.apply {
                    put("exception", this.toString())
                }
            }
        )
    }

    fun logLandaZoFetchCount(
        spotVoidCallbackStatus: SpotVoidCallBackStatus,
        exception: Exception? = null,
        productId: String,
        conversationIds: Map<String, Int>? = null
    ) {
        // The map is written through its toString(), for example {a=1, b=2}, under the singular
        // key "conversationId"; a null map records "null".
        logEvent(
            "landaZoFetchCountEvent", hashMapOf(
                "sdk_name" to "comments_sdk",
                "spotVoidCallBackStatus" to spotVoidCallbackStatus.toString(),
                "exception" to "$exception",
                "productId" to productId,
                "conversationId" to "$conversationIds"
            )
        )
    }

    fun logLandaZoInit(
        spotVoidCallbackStatus: SpotVoidCallBackStatus,
        exception: Exception? = null,
        spotId: String,
        backgroundInitTime: Long
    ) {
        logEvent(
            "landaZoInitEvent", hashMapOf(
                "sdk_name" to "comments_sdk",
                "spotVoidCallBackStatus" to spotVoidCallbackStatus.name
            ).apply {
                exception?.apply {
                    put("exception", this.toString())
                }
                // spotId and backgroundInitTime are always added, after the optional exception;
                // the Long is written in decimal.
                put("spotId", spotId)
                put("backgroundInitTime", "$backgroundInitTime")
            }
        )
    }

    fun logLandaZoLaunch(
        spotVoidCallbackStatus: SpotVoidCallBackStatus,
        exception: Exception? = null,
        isJetpackCompose: Boolean,
        productId: String,
        conversationId: String
    ) {
        // The event name depends on isJetpackCompose; the parameters are the same for both names.
        logEvent(
            if (isJetpackCompose) "landaZoLaunchComposeEvent" else "landaZoLaunchConversationEvent",
            hashMapOf(
                "sdk_name" to "comments_sdk",
                "spotVoidCallBackStatus" to spotVoidCallbackStatus.toString()
            ).apply {
                exception?.apply {
                    put("exception", this.toString())
                }
                put("productId", productId)
                put("conversationId", conversationId)
            }
        )
    }

    fun logSsoEvent(spotVoidCallbackStatus: SpotVoidCallBackStatus, exception: Exception? = null, isRenewal: Boolean? = false, requestDuration: Long? = null) {
        // A null requestDuration records "duration"="null"; if isRenewal is omitted, "false" is
        // recorded.
        logEvent(
            "SSOEvent", hashMapOf(
                "sdk_name" to "comments_sdk",
                "spotVoidCallBackStatus" to spotVoidCallbackStatus.toString(),
                "exception" to "$exception",
                "SSORenewalEvent" to "$isRenewal",
                "duration" to "$requestDuration"
            )
        )
    }

    /**
     * The event name comes from the caller, and the status is the fixed text "FAILURE", which
     * matches the enum constant's name.
     */
    fun logFailure(landaZoSDKEvent: String, exception: Exception? = null, spotId: String, backgroundInitTime: Long = 0L, isNetworkConnected: Boolean = false, connectionType: String = "Disconnected") {
        logEvent(
                landaZoSDKEvent, hashMapOf(
                "sdk_name" to "comments_sdk",
                "spotVoidCallBackStatus" to "FAILURE"
        ).apply {
            exception?.apply {
                put("exception", this.toString())
            }
            put("spotId", spotId)
            // With the default of 0, or any negative value, the "backgroundInitTime" key is left
            // out completely.
            if(backgroundInitTime > 0L) {
                put("backgroundInitTime", "$backgroundInitTime")
            }
            // Concatenating with an empty string yields "true" or "false".
            put("IsConnected", "" + isNetworkConnected)
            put("Network", connectionType)
        }
        )
    }

    fun logLandaZoConfiguration(useEncryptedSharedPreference: Boolean) {
        logEvent(
            "LandaZoConfiguration", hashMapOf(
                "sdk_name" to "comments_sdk",
                "EncryptedSharedPreferences" to "$useEncryptedSharedPreference"
            )
        )
    }

    /**
     * The substring test runs on the exception's toString(), which is its class name followed by
     * its message. So a class name containing the token also selects false.
     */
    private fun logEvent(name: String, params: HashMap<String, String>) {
        try {
            // A message containing "SPNoInternetConnectionException" sends false as the third
            // argument to TelemetryLog.logEvent; every other event, including one with no exception, sends true.
            if (params["exception"]?.contains("SPNoInternetConnectionException") == true) {
                TelemetryLog.logEvent(name, params, false);
            } else {
                TelemetryLog.logEvent(name, params, true);
            }
        } catch (e: Exception) {
            // Tracking errors are ignored.
        }
    }

    /**
     * FAILURE and SUCCESS are the only values; event methods record them as text.
     */
    enum class SpotVoidCallBackStatus {FAILURE, SUCCESS}
}

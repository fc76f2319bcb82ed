/*
 * Registers the device's push token with the notification backend at one endpoint, on whatever
 * thread runs it. The JSON payload built from device, app, OS and push info is hashed with FNV-1A
 * and compared with the last hash stored for that endpoint. The network call is skipped when a
 * registration id exists, the hash is unchanged and the request is not forced. Otherwise it POSTs
 * to the registration path. On a non-blank id it saves the hash and id to ShadowfaxCache, replaces
 * the backend state and calls onSuccess. Failures become telemetry plus onError.
 */
package com.quatador.mobile.shadowfax

import com.yahoo.onepush.notification.comet.transport.HttpConnectionException
import android.content.Context
import android.net.Uri
import android.os.SystemClock

import java.util.HashMap

import androidx.core.app.NotificationManagerCompat

internal class RegisterRequestRunnable(
    private val context: Context,
    private val endpoint: Uri,
    private val request: RegisterRequest,
    private val pushToke: String,
    private val isIsForcedRegistrationRequest: Boolean,
    private val callback: IRequestCallback,
    private val notificationBackendStateManager: NotificationBackendStateManager,
    private val serviceType: String

    ) : Runnable {

    override fun run() {
        doRegistration()
    }

    private fun doRegistration() {
        // The lock is on the class, so registrations for every endpoint and instance run one at a
        // time. A later run therefore sees the state saved by an earlier one.
        synchronized(RegisterRequestRunnable::class.java) {
            // The payload is built before the skip check because its hash decides the skip. It
            // includes osNotificationEnabled, so turning system notifications off changes the hash
            // and forces a new registration.
            val data = createRegistrationData(request)
            val headers = HashMap<String, String>()
            val notificationBackendState =
                notificationBackendStateManager.getNotificationBackendState(endpoint)
            if (notificationBackendState != null) {
                val registrationId = notificationBackendState.registrationId
                // With no stored registration id, registration always proceeds and the id header
                // is not sent.
                if (registrationId != null) {
                    val lastHashedRegisteredIdentifiers =
                        notificationBackendState.lastHashedRegisteredIdentifiers

                    // If registrationId is already obtained and device identifiers
                    // did not change and we are not forcing a registration
                    // then skip registration
                    if (!isIsForcedRegistrationRequest && !areIdentifiersChanged(
                            data,
                            lastHashedRegisteredIdentifiers
                        )
                    ) {
                        callback.onSuccess()
                        return
                    }
                    headers[ShadowfaxNotificationManager.REQUEST_HEADER_X_RIVENDELL_REGID] =
                        registrationId
                }
            }
            val extraAuthHeaders = request.authenticationHeaders
            // Auth headers are added last, and putAll overwrites keys. An auth header with the
            // same name as the registration-id header would replace it.
            extraAuthHeaders?.let { headers.putAll(it) }
            makeRegistrationRequest(headers, data)
        }
    }

    private fun makeRegistrationRequest(
        headers: Map<String, String>,
        data: String
    ) {
        val errorAttributes = HashMap<String, String>()
        val uriBuilder = endpoint.buildUpon()
        // The path string is appended as-is, without further encoding, after any path the endpoint
        // already has.
        uriBuilder.appendEncodedPath(
            context.getString(
                R.string.registration_path
            )
        )
        // elapsedRealtime is monotonic, so the measured duration is not affected by wall-clock
        // changes.
        val startMSecs = SystemClock.elapsedRealtime()
        try {
            val api = ShadowfaxNetworkAPI.getInstance(context)
            val jsonRes = api.executeJSONPost(
                context,
                uriBuilder.toString(),
                headers,
                data
            )
            val response = ShadowfaxUtil.getGson().fromJson(
                jsonRes,
                ResponseData.RegistrationResponse::class.java
            ) as ResponseData.RegistrationResponse?
            // A missing or blank id stores nothing and is reported below as a failed registration.
            if (response?.registrationId != null &&  // make sure the response does not return registrationId as empty
                response.registrationId!!.trim().isNotEmpty()
            ) {
                // The hash is taken from exactly the payload that was sent, so the next run's
                // areIdentifiersChanged compares like with like.
                val hashedRegisteredIdentifiers = ShadowfaxUtil.computeFNV1A(data)
                ShadowfaxCache.saveHashedRegisteredIdentifiers(
                    context,
                    endpoint,
                    hashedRegisteredIdentifiers
                )
                ShadowfaxCache.saveRegistrationId(
                    context,
                    endpoint,
                    response.registrationId!!
                )
                val notificationBackendState = NotificationBackendState(
                    context,
                    endpoint,
                    hashedRegisteredIdentifiers
                )
                // The in-memory state is replaced only after both cache writes.
                notificationBackendStateManager.updateNotificationBackendState(
                    endpoint,
                    notificationBackendState
                )
                // onSuccess is called before the success telemetry event is logged.
                callback.onSuccess()
            } else {
                // This is thrown inside the try and caught below. A 200 reply with no usable id
                // follows the failure path, logs response code 200 and calls onError.
                throw HttpConnectionException(200, "Registration response has no registration id", jsonRes)
            }
            EventLogger.getInstance().logTelemetryEvent(
                "shfx_registration_success",
                uriBuilder.toString(),
                SystemClock.elapsedRealtime() - startMSecs,
                200,
                errorAttributes
            )
        } catch (ex: HttpConnectionException) {
            // The returned details supply the telemetry event name and parameters as well as the
            // error code and message passed to the callback.
            val errorDetails = ShadowfaxNetworkHandler.handleNetworkError(
                "shfx_registration_failure",
                "shfx_registration_network_failure",
                errorAttributes, ex, context, endpoint
            )
            EventLogger.getInstance().logTelemetryEvent(
                errorDetails.eventName,
                uriBuilder.toString(),
                SystemClock.elapsedRealtime() - startMSecs,
                ex.responseCode,
                errorDetails.params
            )
            callback.onError(
                errorDetails.requestErrorCode,
                errorDetails.errorMsg
            )
        }
    }

    /**
     * Each call reads device, app and notification state afresh, so two calls can return different
     * JSON if a setting changes in between.
     */
    fun createRegistrationData(request: RegisterRequest): String {
        val registration = RequestData.Registration()
        val app = DeviceIdentifiers.createAppInfo(context)
        registration.app = app
        val osInfo = DeviceIdentifiers.createOsInfo()
        registration.os = osInfo
        val deviceIdsInfo = DeviceIdentifiers.createDeviceIdsInfo(context)
        registration.deviceIds = deviceIdsInfo
        val deviceInfo = DeviceIdentifiers.createDeviceInfo(context)
        registration.deviceInfo = deviceInfo
        val pushInfo = RequestData.PushInfo()
        pushInfo.pushToken = pushToke
        val androidNotificationManager = NotificationManagerCompat.from(context)
        // This is the system-level switch for the app, read at the moment the call is made.
        pushInfo.osNotificationEnabled = androidNotificationManager.areNotificationsEnabled()
        pushInfo.appNotificationEnabled = request.appNotificationEnabled
        pushInfo.pushService = serviceType
        registration.pushInfo = pushInfo
        return ShadowfaxUtil.getGson().toJson(registration)
    }

    /**
     * Compares hashes, not the JSON itself. Any difference in the stored string counts as changed,
     * including a stored value in another format.
     */
    private fun areIdentifiersChanged(
        jsonData: String,
        lastHashedRegisteredIdentifiers: String
    ): Boolean {
        val hashedRegisteredIdentifiers = ShadowfaxUtil.computeFNV1A(jsonData)
        return hashedRegisteredIdentifiers != lastHashedRegisteredIdentifiers
    }
}

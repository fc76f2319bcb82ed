/*
 * Re-registers already registered push endpoints off the calling thread: each cached endpoint that
 * has a registration id is registered again when the push token changed or its cached registration
 * timestamp is more than a week old. Endpoints without a cached id are skipped, and registration
 * results are ignored.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import android.net.Uri
import java.util.concurrent.Executors

class CheckAndRefreshRegistrationIdTask {

    fun execute(context: Context?, shadowfaxNotificationManager: ShadowfaxNotificationManager?, isPushTokenChanged: Boolean?) {
        val appCtx = context?.applicationContext
        // Any null argument makes the whole call a no-op.
        if (appCtx != null && shadowfaxNotificationManager != null && isPushTokenChanged != null) {
            // Make sure this is not done on the main thread
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                val endpoints = ShadowfaxCache.getAllEndpoints(appCtx)
                val request = RegisterRequest.Builder().build()
                for (i in endpoints.indices) {
                    if (!isAlreadyRegistered(appCtx, endpoints[i])) {
                        continue
                    }

                    if (isPushTokenChanged || needRefreshRegistrationId(appCtx, Uri.parse(endpoints[i]))) {
                        doRegistration(shadowfaxNotificationManager, endpoints[i], request)
                    }
                }
            }
            // shutdown does not cancel the submitted task; it lets that task run and then lets the
            // single worker thread end, since each call creates its own executor.
            executor.shutdown()
        }
    }

    private fun isAlreadyRegistered(context: Context, endpoint: String?): Boolean {
        return ShadowfaxCache.getCachedRegistrationId(context, Uri.parse(endpoint)) != null
    }

    internal fun internalIsAlreadyRegistered(context: Context, endpoint: String?): Boolean {
        return isAlreadyRegistered(context, endpoint)
    }

    private fun needRefreshRegistrationId(context: Context, endpoint: Uri): Boolean {
        val registeredTimestamp = ShadowfaxCache.getCachedTimestamp(context, endpoint)

        // A missing timestamp means no age-based refresh; a clock set backward gives a negative
        // difference, which also returns false.
        if (registeredTimestamp != null) {
            val timeDiff = System.currentTimeMillis() - registeredTimestamp.toLong()

            // 7 days in milliseconds
            if (timeDiff > 604800000L) {
                return true
            }
        }

        return false
    }

    internal fun internalNeedRefreshRegistrationId(context: Context, endpoint: Uri): Boolean {
        return needRefreshRegistrationId(context, endpoint)
    }

    private fun doRegistration(shadowfaxNotificationManager: ShadowfaxNotificationManager, endpoint: String, request: RegisterRequest) {
        // Both callbacks are empty, so failures here are neither retried nor reported.
        shadowfaxNotificationManager.internalRegister(Uri.parse(endpoint), request, true, object : IRequestCallback {
            override fun onSuccess() {
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
            }
        })
    }
}

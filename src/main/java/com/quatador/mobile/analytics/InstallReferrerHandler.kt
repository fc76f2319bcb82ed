/*
 * Fetches the install referrer and records it. fetchInstallReferrer skips the request when a
 * referrer is already stored in shared preferences; otherwise it connects an InstallReferrerClient
 * with an InstallReferrerRetriever callback and keeps the client. saveInstallReferrer stores a
 * non-blank referrer in the same preferences file and key that AnalyticsManager.start reads,
 * broadcasts it locally and sets it as a global parameter. disconnect ends the kept client.
 */
package com.quatador.mobile.analytics

import android.content.Context
import android.content.Intent
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.ReferrerDetails

class InstallReferrerHandler {
    /**
     * Set by fetchInstallReferrer; disconnect clears it only after ending a ready connection.
     */
    var client: InstallReferrerClient? = null

    companion object {
        @JvmStatic
        fun saveInstallReferrer(context: Context, referrerDetails: ReferrerDetails) {
            val installReferrer = referrerDetails.installReferrer
            // Null or blank referrers are ignored, which leaves any earlier stored value in place.
            if (!installReferrer.isNullOrBlank()) {
                // 1. Get the Editor to modify storage
                val editor = context.applicationContext.getSharedPreferences(
                    "com.yahoo.mobile.client.android.snoopy.partner",
                    Context.MODE_PRIVATE
                ).edit()

                // 2. Put the data (Key-Value)
                editor.putString("INSTALL_REFERRER", installReferrer)

                // 3. Apply the changes (asynchronously)
                editor.apply()

                // 4. Notify other components
                val intent = Intent("com.yahoo.mobile.client.android.snoopy.partner.INSTALL_REFERRER_RECEIVED")
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent)

                // 5. Store the referrer as a global parameter
                AnalyticsKt.setProperty(
                    "referrer",
                    installReferrer
                )
            }
        }
    }

    fun disconnect(){
        val installReferrerClient = client
        // A client that is not ready is neither ended nor cleared.
        if (installReferrerClient != null && installReferrerClient.isReady()) {
            installReferrerClient.endConnection()
            client = null
        }
    }

    fun fetchInstallReferrer(context: Context?) {
        // A null context makes this call do nothing.
        context?.also { c ->
            val prefs = c.applicationContext.getSharedPreferences(
                "com.yahoo.mobile.client.android.snoopy.partner",
                Context.MODE_PRIVATE
            )
            val referrer: String? = prefs.getString(
                "INSTALL_REFERRER",
                null
            )

            // A stored non-blank referrer skips the request; saveInstallReferrer writes this same
            // file and key.
            if (referrer.isNullOrBlank()) {
                val client =
                    InstallReferrerClient.newBuilder(c).build()
                this.client = client
                try {
                    client.startConnection(
                        InstallReferrerRetriever(this, c)
                    )
                } catch (e: SecurityException) {
                    val eventProperties = EventProperties(0)
                    eventProperties.setOptedOut(true)
                    eventProperties.put(
                        AnalyticsKeys.reasonCode,
                        Config.ReasonCode.USER_ANALYTICS
                    )
                    eventProperties.put(AnalyticsKeys.spaceId, 0L)
                    eventProperties.put(
                        AnalyticsKeys.sdkName,
                        "oathanalytics_android"
                    )
                    AnalyticsKt.logEvent(
                        "analytics_install_referrer_not_available",
                        Config.EventType.STANDARD,
                        Config.EventTrigger.UNCATEGORIZED,
                        eventProperties
                    )
                }
            }
        }
    }
}

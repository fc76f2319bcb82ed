/*
 * Starts the Prebid SDK with a custom server host and registers a PrebidInitListener as the
 * completion callback. It then makes further setup calls and turns off location targeting through
 * SMAdManager. Only the listener flips the initialized flag, when the SDK reports a status;
 * initialize itself never sets it.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils

import android.content.Context
import android.util.Log
import androidx.compose.foundation.pager.ConnectivityMonitor
import com.datadog.android.log.internal.logger.b
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import org.prebid.mobile.Host
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.api.data.InitializationStatus
import org.prebid.mobile.rendering.sdk.SdkInitializer
import java.util.concurrent.atomic.AtomicBoolean

class PrebidInitializer {
    /**
     * This flag is shared with PrebidInitListener, which sets it to true on any status.
     */
    val initialized = AtomicBoolean(false)
    val TAG: String = PrebidInitializer::class.java.getSimpleName()
    internal fun initialize(context: Context, analytics: OtelAnalyticsLogger) {
        // The timestamp is taken before the host and init calls, so the listener's elapsed time
        // covers the whole SDK start.
        val startTime = System.currentTimeMillis()

        //Initializing the PrebidMobile SDK
        val initializationCompleteCallback: (InitializationStatus) -> Unit =
            PrebidInitListener(this, startTime, analytics)

        // The host is set before init runs, so the SDK starts against this custom host.
        PrebidMobile.setPrebidServerHost(Host.createCustomHost("https://pbs.adserver.example/openrtb2/auction"))
        SdkInitializer.init(context) { status -> initializationCompleteCallback(status) }

        b.E(ConnectivityMonitor(context))
        val logTag = b.a_6;
        // A failure in this step is logged and swallowed, so initialize does not throw from it.
        try {
            SMAdManager.getInstance().disableLocationTargeting();
            Log.d(logTag, "Prebid location targeting disabled");
        } catch (e: Exception) {
            Log.e(logTag, "Error setting location targeting: " + e.message);
        }
        val config = SMAdManager.getInstance();
        if (config.isConfigured) {
            config.config
        }
    }

}

/*
 * Forwards log calls and breadcrumb listeners to CrashLogManager's default listener, but only
 * while the injected provider reports enabled. Both methods follow the same steps: check the gate,
 * forward, and catch, so an Exception thrown by the crash manager is reported through
 * SponsoredMomentsLogger and does not reach the caller.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.log.BreadcrumbWithTag
import com.dratemex.mobile.client.android.log.LogListener
import com.dratemex.mobile.client.android.log.crashmanager.CrashLogManager

class CrashReportingLogger(private val enabledProvider: LazyFactoryFunction) : LogListener {
    override fun log(tag: String, msg: String, e: Throwable) {
        // The provider is asked on every call, so enabling can change at runtime; any result other
        // than true drops the call.
        if (enabledProvider.invoke() == true) {
            try {
                CrashLogManager.defaultListener.log(tag, msg, e)
            } catch (t: Exception) {
                SponsoredMomentsLogger.logError(TAG, "exception logging to CrashManagerAdapter", t)
            }
        }
    }

    override fun setListener(breadcrumbWithTag: BreadcrumbWithTag) {
        if (enabledProvider.invoke() == true) {
            try {
                CrashLogManager.defaultListener.setListener(breadcrumbWithTag)
            } catch (t: Exception) {
                SponsoredMomentsLogger.logError(TAG, "exception breadcrumbing to CrashManagerAdapter", t)
            }
        }
    }

    companion object {
        private const val TAG = "UnifiedPlayerSdk"
    }
}

package com.quatador.mobile.shadowfax

import android.os.Bundle

import androidx.activity.ComponentActivity

/**
 * An Activity that is for handling click events from
 * Shadowfax Notification. It hands its intent to
 * [PsaNotificationActionHandler] and finishes right away.
 */
class PsaNotificationHandleActivity : ComponentActivity() {

    /**
     * The work is queued on a background thread with the application context, so finishing right
     * away does not cancel it or leak this activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appContext = applicationContext
        PsaNotificationActionHandler.handleNotification(appContext, intent)
        if (ShadowfaxUtil.BuildConfig_DEBUG()) ShadowfaxUtil.CoverageTestMarker("onCreate()")
        finish()
    }
}

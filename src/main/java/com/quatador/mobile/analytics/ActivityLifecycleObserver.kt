/*
 * Turns activity callbacks into session lifecycle reports. On creation it publishes the night-mode
 * state as a global "ui_mode" parameter, and on resume it builds a session trigger from intent
 * extras or, failing those, from the activity's referrer. Resume and pause raise and lower the
 * generator's foreground count. With the lazy flag on, only the resume that takes the count from 0
 * to 1 can start a session, and the pause that drops it to 0 posts the generator's background
 * runnable with a 700 ms delay, which a resume inside that window removes. With the flag off,
 * every resume sends a session start and every pause an inactive event.
 */
package com.quatador.mobile.analytics

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import java.io.Serializable

// Follows the activities of the process and reports foreground/background changes
// and session triggers to the generator.
class ActivityLifecycleObserver(val generator: AppLifecycleEventGenerator) : Application.ActivityLifecycleCallbacks {

    /**
     * Read for the first time on the first resume, then kept for the observer's lifetime.
     */
    private val newLifecycleDetection: Boolean by lazy { enableNewLifecycleDetection(generator) }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The parameter is only set on API 29 and above; on older devices it keeps whatever value
        // it had. The night bits are masked out of uiMode first, so a dark theme maps to "dark"
        // whatever the other mode bits are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val applicationContext = activity.applicationContext
            val uiMode = if (applicationContext != null) {
                when (applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> "unknown"
                    Configuration.UI_MODE_NIGHT_NO -> "light"
                    Configuration.UI_MODE_NIGHT_YES -> "dark"
                    else -> "error"
                }
            } else {
                "error"
            }
            AnalyticsEventManager.getInstance().setGlobalParam("ui_mode", uiMode)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Clearing isLaunching makes the generator report FOREGROUND from now on. The count is
        // raised before the trigger is built, so the first resumed activity sees exactly 1 in the
        // check below.
        generator.isLaunching = false
        generator.foregroundCount++

        val trigger = com.google.firebase.messaging.o()
        // These defaults stay when neither the extras nor the referrer say more: type UNKNOWN,
        // name "unknown" and the other two fields null.
        trigger.b_4 = SessionTrigger.Type.UNKNOWN
        trigger.a_6 = "unknown"
        trigger.c_2 = null
        trigger.d = null

        val intent = activity.intent

        // An explicit session type extra takes precedence, and the referrer is consulted only when
        // that extra is absent.
        val sessionTrigerTypeString = intent?.getStringExtra("com.quatador.mobile.analytics.session_type")
        if (sessionTrigerTypeString != null) {
            try {
                // A type that cannot be parsed is logged and the UNKNOWN default stays.
                trigger.b_4 = SessionTriggerTypeParser.parseType(sessionTrigerTypeString)
            } catch (e: IllegalArgumentException) {
                Log.e("SessionTriggerInternal", "Error: Invalid session trigger type: ${trigger.b_4}")
            }

            val name = intent.getStringExtra("com.quatador.mobile.analytics.session_name")
            // An empty name extra leaves the default, and a non-empty name in the options object
            // below overrides this one.
            if (name != null && name.isNotEmpty()) {
                trigger.a_6 = name
            }

            try {
                // A payload of another class fails the cast before any field is assigned and lands
                // in the catch below, so the earlier values stay in place.
                val serializableExtra: Serializable? = intent.getSerializableExtra("com.quatador.mobile.analytics.session_options")
                if (serializableExtra != null) {
                    val options = serializableExtra as SessionTrigger.SessionTriggerOptions
                    if (options.name.isNotEmpty()) {
                        trigger.a_6 = options.name
                    }
                    trigger.c_2 = options.ncid
                    trigger.d = options.referringUrl
                }
            } catch (e: Exception) {
                Log.e("SessionTriggerInternal", "Error: The class we are trying to deserialize from the key `EXTRA_SESSION_TRIGGER_OPTIONS` is no longer valid.")
            }
        } else {
            // The referrer is only read when the activity has an intent; otherwise the trigger
            // keeps its defaults.
            var uri: Uri? = null
            if (activity.intent != null) {
                uri = activity.referrer
            }

            val categories = activity.intent?.categories
            if (uri != null) {
                // An android-app referrer counts as LAUNCHER only if its authority contains
                // "launcher" or the intent carries the launcher category; other app referrers
                // leave the type UNKNOWN. Any other scheme, such as an https page, becomes
                // DEEP_LINK, with the full referrer string written to a_6 and d.
                if ("android-app".equals(uri.scheme, ignoreCase = true)) {
                    if (uri.authority?.contains("launcher") == true ||
                        categories?.contains(Intent.CATEGORY_LAUNCHER) == true) {
                        trigger.b_4 = SessionTrigger.Type.LAUNCHER
                        trigger.a_6 = uri.toString()
                        trigger.d = uri.toString()
                    }
                } else {
                    trigger.b_4 = SessionTrigger.Type.DEEP_LINK
                    trigger.a_6 = uri.toString()
                    trigger.d = uri.toString()
                }
            }
        }

        if (newLifecycleDetection) {
            // only the first resumed activity counts; a pending background event is cancelled instead
            if (generator.foregroundCount == 1) {
                // While pendingForegroundEvent is true, the trigger is sent and the flag is
                // cleared. While it is false, this resume only removes any background post still
                // queued from the last pause.
                if (generator.pendingForegroundEvent) {
                    generator.sendSessionStartEvent(trigger)
                    generator.pendingForegroundEvent = false
                } else {
                    generator.handler.removeCallbacks(generator.backgroundRunnable)
                }
            }
        } else {
            // Without the flag, every resume sends a session start, including moves between the
            // app's own activities.
            generator.sendSessionStartEvent(trigger)
        }
    } // end onActivityResumed()

    override fun onActivityPaused(activity: Activity) {
        // Lowered on every pause, balancing the increment in onActivityResumed.
        generator.foregroundCount--

        if (newLifecycleDetection) {
            // the background event is sent only if no activity resumes within 700 ms
            if (generator.foregroundCount == 0) {
                // Switching from activity A to B pauses A first (count 1→0, post queued), then
                // resumes B (count 0→1), which removes the post if B resumes within 700 ms.
                generator.handler.postDelayed(generator.backgroundRunnable, 700L)
            }
        } else {
            // Without the flag, each pause sends an inactive event at once.
            generator.sendAppInactiveEvent()
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {}
}

/**
 * Whether the generator reports the background only once no activity has resumed within the delay
 * rather than on every pause: this version's generator always has what that needs (its handler,
 * background runnable and pending session start), so it always does.
 */
@Suppress("UNUSED_PARAMETER")
private fun enableNewLifecycleDetection(generator: AppLifecycleEventGenerator): Boolean = true

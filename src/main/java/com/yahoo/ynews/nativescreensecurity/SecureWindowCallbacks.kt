/*
 * Activity lifecycle callbacks that set FLAG_SECURE on the windows of Activities whose class name
 * matches a ScreenSecurityExemptions prefix. The flag is applied in both onActivityPreCreated and
 * onActivityCreated. In onActivityCreated, a FragmentActivity also gets DialogSecurityCallbacks
 * registered, which covers dialog windows of matching DialogFragments as they start. The companion
 * helpers are shared with DialogSecurityCallbacks. Every failure path logs under TAG and returns
 * instead of throwing.
 */
package com.yahoo.ynews.nativescreensecurity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity

/**
 * Applies FLAG_SECURE to the windows of listed Activities and DialogFragments.
 */
internal class SecureWindowCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * One instance is shared by every FragmentActivity it gets registered on; it keeps no state.
     */
    private val fragmentCallbacks = DialogSecurityCallbacks()

    override fun onActivityPreCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        applySecureFlagToActivity(activity)
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        // Applies the flag again and registers the dialog callbacks on FragmentActivities.
        applySecureFlagToActivity(activity)

        // Only a FragmentActivity has a supportFragmentManager, so plain Activities get the window
        // flag but no dialog coverage.
        if (activity !is FragmentActivity) return

        runCatching {
            // The true argument registers the callbacks recursively, so dialogs shown from child
            // fragment managers are covered as well.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                fragmentCallbacks,
                true,
            )
        }.onFailure { throwable ->
            Log.e(
                TAG,
                "FLAG_SECURE not applied: dialog coverage for " +
                    "${activity.javaClass.name} (fragment-callback registration failed)",
                throwable,
            )
        }
    }

    // No-ops — required by ActivityLifecycleCallbacks.
    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private const val TAG = "SecureWindowCallbacks"

        /**
         * Shared helper used by both preCreated and created paths.
         */
        fun applySecureFlagToActivity(activity: Activity) {
            // Non-matching classes return here without logging, so only screens on the prefix list
            // produce "not applied" messages.
            if (!ScreenSecurityExemptions.isExemptClass(activity.javaClass.name)) return
            applySecureFlag(activity.window, activity.javaClass.name)
        }

        /**
         * A null window is logged and skipped. Otherwise the flag is added, then read back from
         * window.attributes.flags; a zero result of the bitwise AND is logged as absent. Any
         * exception thrown by addFlags is caught and logged.
         */
        fun applySecureFlag(
            window: Window?,
            targetDescription: String,
        ) {
            if (window == null) {
                Log.e(TAG, "FLAG_SECURE not applied: $targetDescription (no window)")
                return
            }
            runCatching {
                // addFlags (not setFlags) so co-flags are preserved.
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                val applied =
                    (window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0
                if (!applied) {
                    Log.e(
                        TAG,
                        "FLAG_SECURE not applied: $targetDescription (flag absent after addFlags)",
                    )
                }
            }.onFailure { throwable ->
                Log.e(
                    TAG,
                    "FLAG_SECURE not applied: $targetDescription (addFlags threw)",
                    throwable,
                )
            }
        }
    }
}

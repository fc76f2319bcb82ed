package com.google.android.gms.ads.internal.client

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The article SDK's context helper, in the package that the shrinker gave it (used by the
 * article views and the lightbox's pagination): finds the activity behind a context and tells whether an activity is still alive.
 */
object ActivityContextHelper {
    /** The activity that the context is or wraps, or null when no activity stands behind it. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** True while the activity is neither finishing nor destroyed. */
    @JvmStatic
    fun isAlive(activity: Activity?): Boolean = activity != null && !activity.isFinishing && !activity.isDestroyed
}

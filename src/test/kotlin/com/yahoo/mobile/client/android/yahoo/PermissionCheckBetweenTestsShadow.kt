package com.yahoo.mobile.client.android.yahoo

import android.content.pm.PackageManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/**
 * Tests only (named in robolectric.properties): Robolectric's context, with one change. A permission check made while
 * Robolectric has no ActivityThread (its reset between two tests) answers "denied" instead of throwing. The analytics
 * tracker is one a process and its network collector checks READ_PHONE_STATE on a pool thread; Robolectric's
 * ShadowContextImpl then threw a NullPointerException (no instrumentation), which the actor framework does not survive:
 * the collector stayed busy for good and no later upload went out.
 */
@Implements(className = "android.app.ContextImpl")
class PermissionCheckBetweenTestsShadow : ShadowContextImpl() {
    @Implementation
    override fun checkPermission(permission: String?, pid: Int, uid: Int): Int =
        try {
            super.checkPermission(permission, pid, uid)
        } catch (e: NullPointerException) {
            if (RuntimeEnvironment.getActivityThread() != null) throw e
            PackageManager.PERMISSION_DENIED
        }
}

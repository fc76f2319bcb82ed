/*
 * Implements CrashLogListener without reporting anything. Both log and setListener only write one
 * formatted line through LogUtils under the fixed TAG, holding the throwable's or the breadcrumb's
 * string form.
 */
package com.dratemex.mobile.client.android.log.crashmanager

import com.quatador.mobile.ads.sponsoredmoments.utils.LogUtils
import com.dratemex.mobile.client.android.log.BreadcrumbWithTag

class NoOpCrashLogger : CrashLogListener {
    override fun log(tag: String, msg: String, e: Throwable) {
        LogUtils.log(TAG, "logE: tag: $tag, msg: $msg: throwable: $e")
    }

    override fun setListener(breadcrumbWithTag: BreadcrumbWithTag) {
        LogUtils.log(TAG, "logBreadCrumb: $breadcrumbWithTag")
    }

    companion object {
        private const val TAG = "NoOpYCMAdapter"
    }
}

/*
 * Forwards CrashLogListener calls to YCrashManager. Creating an instance sets a tag on it. log
 * first leaves a breadcrumb with the tag, the message and the exception message, then reports the
 * exception as handled. setListener leaves "tag: breadcrumb" as a breadcrumb.
 */
package com.dratemex.mobile.client.android.log.crashmanager

import com.dratemex.mobile.client.android.log.BreadcrumbWithTag
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

class YCrashManagerLogger : CrashLogListener {
    init {
        YCrashManager.setTag("video_sdk_android", "11.20.1")
    }

    override fun log(tag: String, msg: String, e: Throwable) {
        YCrashManager.leaveBreadcrumb("logging handled exception: tag=$tag msg=$msg, exception msg = ${e.message}")
        YCrashManager.logHandledException(e)
    }

    override fun setListener(breadcrumbWithTag: BreadcrumbWithTag) {
        YCrashManager.leaveBreadcrumb(breadcrumbWithTag.tag + ": " + breadcrumbWithTag.breadcrumb)
    }
}

package com.yahoo.doubleplay.common.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a link outside the app, in whatever the system gives it to. */
object ExternalLinkUtil {
    /** Does nothing for a null or blank [url], or when nothing on the device opens it. */
    @JvmStatic
    fun openLink(context: Context, url: String?) {
        if (url.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ErrorReporter().report(e)
        }
    }
}

/** Opens [url] outside the app (see [ExternalLinkUtil.openLink]). */
fun openExternalLink(context: Context, url: String?) = ExternalLinkUtil.openLink(context, url)

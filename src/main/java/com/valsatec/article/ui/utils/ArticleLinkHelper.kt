package com.valsatec.article.ui.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the links that the article SDK's views hand on to the device. */
object ArticleLinkHelper {
    /** Opens the URL in the app that views it, in a task of its own when [newTask] is set. */
    fun openUrl(context: Context, url: String, newTask: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no app views the URL
        }
    }
}

package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent
import android.os.AsyncTask

/**
 * Opens the account notification screen for a pending notification (its user, page and
 * channel); the screen clears the notification from its account.
 */
@Suppress("DEPRECATION")
class PendingNotificationTask(private val context: Context) : AsyncTask<PendingNotification, Void, PendingNotification>() {
    /** Where the notification came from ("push"). */
    @JvmField
    var source: String? = null

    override fun doInBackground(vararg params: PendingNotification): PendingNotification = params[0]

    override fun onPostExecute(notification: PendingNotification) {
        val intent = Intent().setClassName(context, "com.quatador.mobile.platform.phoenix.core.AccountKeyNotificationActivity")
            .putExtra("userName", notification.userName)
            .putExtra("path", notification.path)
            .putExtra("channel", notification.channel)
            .putExtra("source", source)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

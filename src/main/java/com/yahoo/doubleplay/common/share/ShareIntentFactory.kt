package com.yahoo.doubleplay.common.share

import android.content.Context
import android.content.Intent

/** Builds the chooser that shares a link as plain text. */
object ShareIntentFactory {
    @JvmStatic
    fun create(context: Context, dialogTitle: String?, url: String): Intent {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, url)
        return Intent.createChooser(send, dialogTitle)
    }
}

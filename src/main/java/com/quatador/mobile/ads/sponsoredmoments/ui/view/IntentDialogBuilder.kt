package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * The dialog that a display ad's type label opens (used by `GamDisplayAdView`):
 * the ad's logo text, and a button that opens the ad logo's page in a browser.
 */
class IntentDialogBuilder(
    private val context: Context,
    private val text: String,
    private val url: String
) {
    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setMessage(text)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No browser: the dialog just closes.
            }
        }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}

package com.yahoo.doubleplay.common.ui.toast

import android.content.Context
import android.widget.Toast
import com.yahoo.mobile.client.android.yahoo.R

/** The news screens' toasts. */
class ToastFactory {
    /** Tells the user that the device is offline; nothing without a context. */
    fun showNoConnectionToast(context: Context?) {
        context ?: return
        Toast.makeText(context, R.string.news_no_connection, Toast.LENGTH_SHORT).show()
    }
}

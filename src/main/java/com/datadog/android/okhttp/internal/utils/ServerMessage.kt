package com.datadog.android.okhttp.internal.utils

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

/**
 * The unified player's shrunk static d0 (its error views show the server's message): a SAPI item
 * whose status code is neither empty nor "100" and that carries a status message hands that
 * message to [show]; otherwise nothing is shown.
 */
fun a.Companion.d0(item: SapiMediaItem, show: (String) -> Unit) {
    val code = item.statusCode
    val message = item.statusMessage
    if (!code.isNullOrEmpty() && code != "100" && !message.isNullOrEmpty()) {
        show(message)
    }
}

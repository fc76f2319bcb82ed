/*
 * Fires a beacon with a synchronous GET on a new OkHttpClient and reports through the callback
 * whether the response succeeded. Any exception, including a null beaconUrl failing the !! check,
 * is logged and reported as false.
 */
package com.quatador.mobile.ads.adFeedback.utils

import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.Request

internal suspend fun fireBeaconUrl(beaconUrl: String?, callback: (Boolean) -> Unit) {
  try {
    val request = Request.Builder().url(beaconUrl!!).build()
    val response = OkHttpClient().newCall(request).execute()
    // use closes the response once the callback has read its status.
    response.use { callback(it.isSuccessful) }
  } catch (e: Exception) {
    Log.i("AdFeedbackModuleUtils", "Failed to fire beacon url: $beaconUrl", e)
    callback(false)
  }
}

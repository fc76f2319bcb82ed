/*
 * Looks up the advertising ID info through Google Play services and passes it to a callback.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient

fun AxidManager.getAdvertisingIdInfo(context: Context, completion: (AdvertisingIdClient.Info?) -> Unit) {
    // The completion runs on the calling thread before this function returns.
    completion(
        try {
            // This call blocks and rejects the main thread, and any Exception it throws gives
            // null.
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: Exception) {
            Log.e(AxidManager.tag, "Failed to get AdvertisingIdInfo", e)
            null
        }
    )
}

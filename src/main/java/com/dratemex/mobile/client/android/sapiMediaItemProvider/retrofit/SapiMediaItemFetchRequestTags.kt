/*
 * Holds the log tag used when SapiMediaItemFetchRequest logs its URL and headers.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

object SapiMediaItemFetchRequestTags {
    val TAG = SapiMediaItemFetchRequest::class.java.simpleName
}

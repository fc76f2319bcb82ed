/*
 * Carries the URL, response callback and headers that a media item request needs, and subclasses
 * send the request in execute.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest

abstract class SapiMediaItemRequest internal constructor(
    val url: String,
    val responseListener: CallbackListener<*>,
    val networkHeaders: Map<String, String>
) : MediaItemRequest() {
    abstract fun execute()
}

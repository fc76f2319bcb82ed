package com.dratemex.mobile.client.android.mediaitemprovider.api

/**
 * A pending fetch of media items; cancelling it means its result is no longer delivered.
 */
abstract class MediaItemRequest {
    @Volatile
    var isCancelled = false
        private set

    open fun cancel() {
        isCancelled = true
    }
}

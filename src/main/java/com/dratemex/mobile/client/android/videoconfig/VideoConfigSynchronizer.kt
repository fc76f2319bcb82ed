package com.dratemex.mobile.client.android.videoconfig

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps the video config in step with the cookies (`SafeRunnableTask` kind 8): the pending
 * callback is dropped from the cookie provider, and the main callback is registered with it once,
 * guarded by [registered].
 */
class VideoConfigSynchronizer(
    val cookieProvider: CookieRegistry,
    val callback: Any,
    val pendingCallback: Any,
) {
    val registered = AtomicBoolean(false)

    /** The cookie provider's listener registry, as the synchronizer calls it. */
    interface CookieRegistry {
        fun register(callback: Any)
        fun unregister(callback: Any)
    }
}

/*
 * Success callback for a nonce request. It resumes the waiting coroutine with the nonce and
 * records in the item's custom info how long the request took. The start time is captured when
 * MediaItemResolver builds this handler.
 */
package com.dratemex.mobile.client.android.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString
import com.dratemex.mobile.client.android.mediaitemprovider.data.WrapperType
import kotlin.coroutines.Continuation

internal class NonceSuccessHandler(
    private val startTimeMillis: Long,
    private val continuation: Continuation<NonceString>,
    private val resolver: MediaItemResolver,
    private val mediaItem: MediaItem<*, *, *, *, *, *>
) : (NonceString) -> Unit {
    override fun invoke(nonceString: NonceString) {
        // Elapsed time since the handler was built. For example, a start at 1000 ms and a call at
        // 1350 ms gives "350".
        val elapsed = System.currentTimeMillis() - startTimeMillis
        continuation.resumeWith(Result.success(nonceString))

        mediaItem.customInfo["player.nonce_init_time_ms"] = elapsed.toString()

        // The PAL init marker is written only when the wrapper type is not NO_OP, so a no-op
        // manager leaves that key unset.
        if (NonceString.palManagerWrapperType != WrapperType.NO_OP) {
            mediaItem.customInfo["player.pal_init"] = "1"
        }
    }
}

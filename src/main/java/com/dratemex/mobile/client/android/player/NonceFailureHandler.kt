/*
 * Failure callback for a nonce request. It marks the media item's custom info with PAL status
 * values, then resumes the waiting coroutine with NonceString.Not_Available so that the fetch goes
 * ahead without a nonce.
 */
package com.dratemex.mobile.client.android.player

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString
import kotlin.coroutines.Continuation

internal class NonceFailureHandler(
    private val resolver: MediaItemResolver,
    private val mediaItem: MediaItem<*, *, *, *, *, *>,
    private val continuation: Continuation<NonceString>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        // The message is used only for the warning log below.
        val errorMessage = exception.message ?: "Nonce Exception String null"

        mediaItem.customInfo["player.pal_init"] = "2"
        mediaItem.customInfo["player.pal_error"] = "904"

        // A continuation can be resumed only once. Calling this after the success handler has run
        // would throw IllegalStateException.
        continuation.resumeWith(Result.success(NonceString.Not_Available))
        SponsoredMomentsLogger.logWarning("MediaItemResolver", "Nonce generation failed: $errorMessage")
    }
}

/*
 * Handles the outcome of a LiveIntent request. A successful response carrying a payload is emitted
 * to the owner's response subject, and a failure goes to its failure subject. Each of these paths
 * then publishes an envelope through LiveIntentEvents, and any exception is logged rather than
 * rethrown.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import kotlin.collections.emptyList

class LiveIntentRequestCallback(
    private val owner : LiveIntentExtent.Owner
): (LiveIntentRequest, Result<LiveIntentApiResponse?>, Int?, Int?) -> Unit {
    override fun invoke(
        request: LiveIntentRequest,
        response: Result<LiveIntentApiResponse?>,
        ttlMinutes: Int?,
        rateLimitMinutes: Int?
    ) {
        try {
            // A success whose payload is null matches neither branch, so nothing is emitted or
            // published.
            if (response.isSuccess && response.getOrNull() != null) {
                val payload = response.getOrNull()!!
                owner.responseSubject.emit(request to payload)
                val current = owner.responseHolder.current()
                // When the holder has no current value, an empty list is passed on instead of
                // null.
                val maids = current?.items() ?: emptyList()
                val envelope = com.dratemex.mobile.client.android.player.ui.behaviors.e(maids, ttlMinutes)

                LiveIntentEvents.publish(envelope)
            } else if (response.isFailure) {
                owner.failureSubject.emit(request)
                val envelope = com.bumptech.glide.load.engine.y_2(ttlMinutes, rateLimitMinutes)

                LiveIntentEvents.publish(envelope)
            }
        } catch (e: Exception) {
            Log.e("m", "Failed to update LiveIntent request response state with exception", e)
        }
    }
}

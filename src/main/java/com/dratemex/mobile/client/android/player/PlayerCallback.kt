package com.dratemex.mobile.client.android.player

import android.content.Context
import com.dratemex.mobile.client.android.player.ui.ViewPlaybackSurface

// Callback into the player that performs the action selected by type and returns its result
// @param player the player this is associated with
// @param type - the type of callback this is
internal class PlayerCallback(private val player: VDMSPlayerImpl, private val type: Int): () -> Any? {

    /**
     * Any type other than release or new loader falls through to returning the context of the
     * view that shows the player (its ui context provider first, else its surface's view), which
     * may be null when there is neither.
     */
    override fun invoke(): Any? {
        when (type) {
            TYPE_RELEASE_IMA_ADS_LOADER -> {
                player.releaseAdsLoader(initializeNewAdLoader = true)
                // Returns Unit rather than null so callers can tell the release ran.
                return Unit
            }
            TYPE_NEW_IMA_ADS_LOADER -> {
                // The application context is passed as another callback, so the context is looked
                // up when the factory needs it, not when it is built.
                return ImaAdsLoaderFactory(
                    context = player.context, uiContextProvider = { PlayerCallback(player, TYPE_GET_CONTEXT).invoke() as Context? },
                    adEventListener = player.adsEventListeners, adErrorListener = player.adsTelemetryListeners,
                    onTelemetryEvent = { event -> player.postTelemetryEvent(event) });
            }
            else -> {
                return player.uiContextProvider?.invoke() ?: (player.uiController as? ViewPlaybackSurface)?.view?.context
            }
        }
    }

    /**
     * These values select the branch in invoke. Changing them changes which action existing
     * callers trigger.
     */
    companion object {
        // context type
        internal const val TYPE_GET_CONTEXT = 2
        // create ima ads loader type
        internal const val TYPE_NEW_IMA_ADS_LOADER = 1
        // release ima ads loader type
        internal const val TYPE_RELEASE_IMA_ADS_LOADER = 0
    }
}

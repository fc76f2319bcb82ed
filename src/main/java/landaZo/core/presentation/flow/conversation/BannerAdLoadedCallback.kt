package landaZo.core.presentation.flow.conversation

import landaZo.common.ads.SPAdSize
import landaZo.core.domain.appenum.AdProviderType

/**
 * A one-off function that flags the full conversation ad on the adapter once the banner has
 * loaded, then calls [onLoaded].
 */
internal class BannerAdLoadedCallback(
    private val fragment: ConversationFragment,
    private val provider: AdProviderType,
    private val sizes: Array<SPAdSize>?,
    private val onLoaded: () -> Unit
) : () -> Unit {

    /**
     * A null adapter skips the flag and refresh, but onLoaded still runs.
     */
    override fun invoke() {
        fragment.adapter?.isFullConvAdEnabled = true
        // Refresh the first item so it picks up the new ad state.
        fragment.adapter?.notifyItemChanged(0)

        // Called after the adapter is flagged, so the callback sees the ad already enabled.
        onLoaded()
    }
}

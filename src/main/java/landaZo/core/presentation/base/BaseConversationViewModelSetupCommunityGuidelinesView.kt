/*
 * Callback that tags a community guidelines URL with the theme, tracks the click and posts the
 * tagged URL to communityGuidelinesLiveData.
 */
package landaZo.core.presentation.base

import android.net.Uri
import landaZo.core.utils.Event

internal class BaseConversationViewModelSetupCommunityGuidelinesView(
    private val baseConversationViewModel: BaseConversationViewModel,
    private val isDarkModeEnabled: Boolean,
) : (String) -> Unit {
    /**
     * appendQueryParameter adds rather than replaces. A URL without a query gains "?theme=dark" in
     * dark mode, and an existing theme parameter would stay beside the new one.
     */
    override fun invoke(
        urlString: String,
    ) {
        // append theme param
        val guidelinesUrl =
            Uri
                .parse(urlString)
                .buildUpon()
                .appendQueryParameter(
                    "theme",
                    if (isDarkModeEnabled) "dark" else "light",
                ).build()
                .toString()
        baseConversationViewModel.launch {
            baseConversationViewModel.trackCommunityGuidelinesLinkClickedEvent(guidelinesUrl)
        }
        baseConversationViewModel.communityGuidelinesLiveData.postValue(Event(guidelinesUrl))
    }
}

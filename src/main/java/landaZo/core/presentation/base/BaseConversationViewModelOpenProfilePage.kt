/*
 * Chooses how to open a profile, using the comment's ids or, for a null comment, the stored ones.
 * A UserProfileIntent is built when an SSO key exists and the config enables
 * usePublisherUserProfile. Otherwise the web profile module opens if the config enables it, and
 * otherwise nothing happens.
 */
package landaZo.core.presentation.base

import android.content.Context
import com.google.android.exoplayer2.util.ConversationSpotId
import landaZo.common.options.theme.ThemeParams
import landaZo.common.profile.UserProfileIntent
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.Comment
import landaZo.core.utils.WebSDKProvider

internal suspend fun BaseConversationViewModel.openProfilePage(
    comment: Comment?,
    context: Context,
    isMyProfile: Boolean,
    themeParams: ThemeParams,
) {
    val userId = comment?.userId ?: getUserIdUseCase.execute()
    var userSsoKey = comment?.user?.ssoPrimaryKey ?: getUserSSOKeyUseCase.repository.getUserSSOKey()
    when {
        // An empty or null SSO key skips this branch even when the flag is true. A failed config
        // response or a missing shared section counts as false.
        !userSsoKey.isNullOrEmpty() &&
            when (val response = getConfigUseCase.repository.getConfig()) {
                is LandaZoResponse.Success -> {
                    response.data.shared?.usePublisherUserProfile ?: false
                }
                else -> {
                    false
                }
            } -> UserProfileIntent(context, userSsoKey)
        // The config is fetched a second time here. A failure or a missing mobileSdk section
        // counts as disabled.
        when (val response = getConfigUseCase.repository.getConfig()) {
            is LandaZoResponse.Success -> {
                response.data.mobileSdk?.isProfileEnabled ?: false
            }
            else -> {
                false
            }
        } -> {
            val sdkParams = WebSDKProvider.WebSDKParams(
                module = WebSDKProvider.WebModule.PROFILE,
                tenantId = ConversationSpotId.value,
                sessionKey = getContextId(),
                redirectUrl = userId,
                theme = themeParams.themeMode,
                isDarkMode = themeParams.isDarkModeEnabled(context),
            )
            launch {
                openProfileWebModule(isMyProfile, sdkParams, context)
            }
        }
        else -> {} // No Profile Page to open
    }
}

/*
 * Builds the web SDK profile URL from params and opens it in a Chrome Custom Tab. For the user's
 * own profile, it first requests a single-use token. On success the token is stored in
 * params.returnUrl, which later becomes the single_use_ticket query parameter. A failed request
 * leaves that parameter out.
 */
package landaZo.core.presentation.base

import android.content.Context
import landaZo.common.options.theme.LandaZoThemeMode
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.usecase.SingleUseTokenUseCase
import landaZo.core.utils.WebSDKProvider
import landaZo.core.utils.openChromeCustomTab

internal suspend fun BaseConversationViewModel.openProfileWebModule(
    isMyProfile: Boolean,
    params: WebSDKProvider.WebSDKParams,
    context: Context,
) {
    if (isMyProfile) {
        val useCaseParams = SingleUseTokenUseCase.SingleUseTokenParams(
            spotId = getContextId(),
            userAccessToken = sharedPreferencesProvider.getAuthToken().orEmpty(),
            userSSOKey = sharedPreferencesProvider.getSsoKey().orEmpty(),
        )

        // Every "Bearer " occurrence is removed from the stored auth token, so "Bearer abc"
        // becomes "abc". A missing token or SSO key is sent as an empty string.
        val singleUseTokenResponse = singleUseTokenUseCase.repository.getSingleUseToken(
            spotKey = useCaseParams.spotId,
            sessionToken = useCaseParams.userAccessToken.replace("Bearer ", ""),
            userId = useCaseParams.userSSOKey,
        )

        if (singleUseTokenResponse is LandaZoResponse.Success) {
            params.returnUrl = singleUseTokenResponse.data
        }
    }

    val url = webSDKProvider.sdkUrl
        .buildUpon()
        .appendQueryParameter("module_name", params.module.moduleName)
        .appendQueryParameter("spot_id", params.tenantId)
        .appendQueryParameter("post_id", params.sessionKey)
        .also {
            params.redirectUrl?.let { redirectUrl ->
                it.appendQueryParameter("user_id", redirectUrl)
            }
        }
        .also {
            params.returnUrl?.let { returnUrl ->
                it.appendQueryParameter("single_use_ticket", returnUrl)
            }
        }
        .also {
            // Only DARK and LIGHT add a theme parameter. Any other mode adds none.
            when (params.theme) {
                LandaZoThemeMode.DARK -> {
                    it.appendQueryParameter("theme", "dark")
                }
                LandaZoThemeMode.LIGHT -> {
                    it.appendQueryParameter("theme", "light")
                }
                else -> {}
            }
        }
    // This key is appended with an empty value whenever isDarkMode is set, whatever theme
    // parameter was added above.
    if (params.isDarkMode) {
        url.appendQueryParameter(webSDKProvider.configKey, "")
    }
    context.openChromeCustomTab(url.build().toString())
}

/*
 * Holds fixed settings for loading a web SDK page: its URI, a config key, the modules it can open,
 * and per-load tenant, session, redirect and theme parameters.
 */
package landaZo.core.utils

import android.net.Uri
import landaZo.common.options.theme.LandaZoThemeMode

class WebSDKProvider {
    val sdkUrl: Uri = Uri.parse("https://sdk.comments.example/index.html")
    val configKey = "tenant_config.user-profile.keys_to_filter_comments"

    enum class WebModule(val moduleName: String) {
        PROFILE("user-profile")
    }
    class WebSDKParams(
        val module: WebModule,
        val tenantId: String?,
        val sessionKey: String?,
        val redirectUrl: String?,
        val theme: LandaZoThemeMode?,
        val isDarkMode: Boolean,
    ) {
        /**
         * The only parameter settable after construction.
         */
        var returnUrl: String? = null
    }
}

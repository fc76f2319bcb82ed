package landaZo.core.utils

import android.content.Context
import android.content.res.Configuration
import landaZo.core.LandaZoSdkManager

/**
 * The spot's brand colour, from its config: enabled when the config names a valid colour and the
 * screen is not in night mode.
 */
class BrandColorManager {
    fun getBrandColor(): Int = LandaZoSdkManager.getInstance().sdkComponent?.brandColor() ?: 0

    fun isBrandColorEnabled(context: Context): Boolean =
        LandaZoSdkManager.getInstance().sdkComponent?.brandColor() != null &&
            (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES
}

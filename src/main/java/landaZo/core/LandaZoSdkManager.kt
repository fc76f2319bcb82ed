package landaZo.core

import android.content.Context
import di.CoreComponent
import landaZo.common.analytics.AnalyticsListener

/**
 * Holds the conversation SDK's component once the SDK has been initialized for a spot.
 */
class LandaZoSdkManager private constructor() {
    @Volatile
    var sdkComponent: CoreComponent? = null
        private set

    /** The host's listener for the SDK's analytics events. */
    var analyticsListener: AnalyticsListener? = null

    fun injectCore(context: Context, spotId: String) {
        if (sdkComponent?.spotId != spotId) sdkComponent = CoreComponent(context.applicationContext, spotId)
    }

    companion object {
        private val instance = LandaZoSdkManager()

        @JvmStatic
        fun getInstance(): LandaZoSdkManager = instance
    }
}

package landaZo.core

import android.content.Context
import di.CoreComponent

/**
 * Holds the conversation SDK's component once the SDK has been initialized for a spot.
 */
class LandaZoSdkManager private constructor() {
    @Volatile
    var sdkComponent: CoreComponent? = null
        private set

    fun injectCore(context: Context, spotId: String) {
        if (sdkComponent?.spotId != spotId) sdkComponent = CoreComponent(context.applicationContext, spotId)
    }

    companion object {
        private val instance = LandaZoSdkManager()

        @JvmStatic
        fun getInstance(): LandaZoSdkManager = instance
    }
}

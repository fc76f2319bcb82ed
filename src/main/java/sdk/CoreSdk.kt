package sdk

import android.content.Context
import di.CoreComponent
import landaZo.core.LandaZoSdkManager

/** The conversation SDK's core as its screens reach it: the component of the spot it was set up for. */
class CoreSdk private constructor() {
    val coreComponent: CoreComponent? get() = LandaZoSdkManager.getInstance().sdkComponent

    /** Makes the component when the host has not set the SDK up yet. */
    fun initialize(context: Context) = LandaZoSdkManager.getInstance().injectCore(context)

    companion object {
        private val instance = CoreSdk()

        @JvmStatic
        fun getInstance(): CoreSdk = instance
    }
}

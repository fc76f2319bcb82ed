package di

import landaZo.core.LandaZoSdkManager

/** Where the profile screen finds the conversation SDK's graph: the one the SDK manager holds. */
class CoreComponentHolder private constructor() {
    val component: CoreComponent?
        get() = LandaZoSdkManager.getInstance().sdkComponent

    companion object {
        private val instance = CoreComponentHolder()

        @JvmStatic
        fun getInstance(): CoreComponentHolder = instance
    }
}

package landaZo.core

import android.content.Context
import com.google.android.exoplayer2.util.ConversationSpotId
import di.CoreComponent
import landaZo.common.analytics.AnalyticsListener
import landaZo.common.login.LoginDelegate

/**
 * Holds the conversation SDK's component once the SDK has been initialized for a spot.
 */
class LandaZoSdkManager private constructor() {
    @Volatile
    var sdkComponent: CoreComponent? = null
        private set

    /** The host's listener for the SDK's analytics events. */
    var analyticsListener: AnalyticsListener? = null

    /** The host's sign-in, which renews a user's SSO login when the SDK's session was reset. */
    var loginDelegate: LoginDelegate? = null

    fun injectCore(context: Context, spotId: String) {
        if (sdkComponent?.spotId != spotId) sdkComponent = CoreComponent(context.applicationContext, spotId)
    }

    /**
     * What a screen of the SDK calls as it starts: the component of the spot that the SDK was set
     * up for, made now when none is held yet (a screen that Android opened before the host set the
     * SDK up, or in a new process).
     */
    fun injectCore(context: Context) {
        if (sdkComponent == null) injectCore(context, ConversationSpotId.value)
    }

    companion object {
        private val instance = LandaZoSdkManager()

        @JvmStatic
        fun getInstance(): LandaZoSdkManager = instance
    }
}

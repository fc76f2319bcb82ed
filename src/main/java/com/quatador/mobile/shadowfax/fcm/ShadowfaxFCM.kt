/*
 * Process-wide singleton that builds FCM notification modules on one shared notification manager
 * and keeps an internal PSA module listening on the "sfx_gen" path. Construction passes a new
 * ShadowfaxFCMNotificationManager to the base class. The init block then registers process
 * lifecycle events and installs the PSA module in non-debug mode. The factory overloads differ
 * only in whether an endpoint type (1 by default) or module settings reach the module. Identifiers
 * gain the FCM push token when one exists.
 */
package com.quatador.mobile.shadowfax.fcm

import android.annotation.SuppressLint
import android.content.Context
import annotations.ModuleSettingsApi
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.Shadowfax
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.ShadowfaxPSANotification
import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification

class ShadowfaxFCM private constructor(context: Context) : Shadowfax(context, ShadowfaxFCMNotificationManager(context)) {

    val shadowfaxFCMNotificationManager: ShadowfaxNotificationManager
        get() = mShadowfaxNotificationManager

    /**
     * Uses endpoint type 1, the same value setupPsaModule picks when isDebug is false.
     */
    fun createNotificationInjectionModule(pushToken: String?): ShadowfaxFCMNotificationInjectionModule {
        return ShadowfaxFCMNotificationInjectionModule(
            mShadowfaxNotificationManager,
            pushToken,
            1
        )
    }

    fun createNotificationInjectionModule(
        pushToken: String?,
        endpointType: Int
    ): ShadowfaxFCMNotificationInjectionModule {
        return ShadowfaxFCMNotificationInjectionModule(
            mShadowfaxNotificationManager,
            pushToken,
            endpointType
        )
    }

    @ModuleSettingsApi
    fun createNotificationInjectionModule(
        pushToken: String?,
        settings: NotificationModuleSettings?
    ): ShadowfaxFCMNotificationInjectionModule {
        return ShadowfaxFCMNotificationInjectionModule(
            mShadowfaxNotificationManager,
            pushToken,
            settings
        )
    }

    fun createNotificationModule(config: FCMNotificationListenerConfig): ShadowfaxFCMNotificationModule {
        return ShadowfaxFCMNotificationModule(mShadowfaxNotificationManager, config, 1)
    }

    fun createNotificationModule(
        config: FCMNotificationListenerConfig,
        endpointType: Int
    ): ShadowfaxFCMNotificationModule {
        return ShadowfaxFCMNotificationModule(mShadowfaxNotificationManager, config, endpointType)
    }

    @ModuleSettingsApi
    fun createNotificationModule(
        config: FCMNotificationListenerConfig,
        settings: NotificationModuleSettings?
    ): ShadowfaxFCMNotificationModule {
        return ShadowfaxFCMNotificationModule(mShadowfaxNotificationManager, config, settings)
    }

    /**
     * Starts from the base identifiers and adds android_registration_id only when
     * SFXFCMNotification holds a token. With a null token, the map is returned as the base built
     * it.
     */
    override fun getIdentifiers(): MutableMap<String, String> {
        val identifiers = super.getIdentifiers()
        val junoToken: String? = SFXFCMNotification.getInstance().pushToken
        if (junoToken != null) {
            identifiers.put("android_registration_id", junoToken)
        }
        return identifiers
    }

    /**
     * Routes every FCM message matching the sfx_gen path to mPsaHandler. build() succeeds because
     * exactly one filter is added. isDebug selects endpoint type 2 instead of 1.
     */
    internal fun setupPsaModule(isDebug: Boolean) {
        val notificationHandler =
            object : ShadowfaxFCMNotificationFilter.INotificationListener {
                override fun onNotificationReceived(message: RemoteMessage) {
                    mPsaHandler.onNotificationReceived(message)
                }
            }
        val filter = ShadowfaxFCMNotificationFilter()
            .withNextPath("sfx_gen")
        filter.notificationListener = notificationHandler
        val psaNotificationConfig =
            FCMNotificationListenerConfig.Builder().addNotificationFilter(filter).build()
        PSAModule = (
            FCMPsaModule(
                mShadowfaxNotificationManager,
                psaNotificationConfig,
                if (isDebug) 2 else 1
            )
        )
    }

    fun clearPsaModuleFilter() {
        // Does nothing when the PSA module is not an FCMPsaModule or has no config.
        val psaNotificationModule = psaModule as? FCMPsaModule
        val listenerConfig = psaNotificationModule?.getConfig()
        if (listenerConfig != null) {
            // The cast holds because build() assigns the Builder's ArrayList directly. Clearing it
            // therefore leaves the config with no filters after each id is removed from
            // SFXFCMNotification.
            val list = listenerConfig.FCMFilterList as ArrayList<ShadowfaxFCMNotificationFilter>
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val filter = iterator.next()
                SFXFCMNotification.getInstance().removeNotificationFilter(filter.id)
            }
            list.clear()
        }
    }

    internal val psaModule: ShadowfaxNotificationModule
        get() = PSAModule

    internal val psaHandler: ShadowfaxPSANotification
        get() = mPsaHandler

    companion object {
        const val SHADOWFAX_FCM = "shadowfax-fcm"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        internal var sInstance: ShadowfaxFCM? = null

        @JvmStatic
        fun getInstance(context: Context): ShadowfaxFCM {
            // Double-checked locking: the outer check skips the lock once an instance exists, and
            // @Volatile publishes the assignment to other threads. Only the application context is
            // kept, and later calls ignore their context argument.
            if (sInstance == null) {
                synchronized(ShadowfaxFCM::class.java) {
                    if (sInstance == null) {
                        sInstance = ShadowfaxFCM(context.applicationContext)
                    }
                }
            }
            return sInstance!!
        }
    }

    /**
     * Runs after the Shadowfax constructor has received the manager. Lifecycle events are
     * registered before the PSA module is created.
     */
    init {
        registerProcessLifeCycleEvents(context, mShadowfaxNotificationManager)
        setupPsaModule(false)
    }
}

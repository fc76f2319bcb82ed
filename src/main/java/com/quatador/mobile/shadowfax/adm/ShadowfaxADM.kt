package com.quatador.mobile.shadowfax.adm

import annotations.SettingsApi
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.Shadowfax
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.ShadowfaxPSANotification
import com.quatador.mobile.shadowfax.ShadowfaxUtil
import com.quatador.mobile.shadowfax.messaging.notification.SFXADMNotification

/**
 * Shadowfax for Android with ADM
 * @param appContext The application context that cannot be null
 */
class ShadowfaxADM private constructor(appContext: Context) :
    Shadowfax(appContext, ShadowfaxADMNotificationManager(appContext)) {

    /**
     * The static scope fields would contain pure java functions and constants that are visible to Java clients
     */
    companion object {

        /**
         * The constant used to determine which notification listener to have with ADM
         */
        const val SHADOWFAX_ADM = "shadowfax-adm"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        internal var sInstance: ShadowfaxADM? = null

        /**
         * Gets the singleton instance of ShadowfaxADM
         * @param context The required Application context
         * @return singleton instance
         */
        @JvmStatic
        fun getInstance(context: Context): ShadowfaxADM {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second read inside the lock stops two threads from each building one.
            return sInstance ?: synchronized(ShadowfaxADM::class.java) {
                // Only the application context is kept, so holding it in a static field never pins
                // an Activity.
                sInstance ?: ShadowfaxADM(context.applicationContext).also { sInstance = it }
            }
        }

    }

    /**
     * The PSA module is set up once, as part of constructing the singleton, always with the
     * non-debug endpoint type 1.
     */
    init {
        registerProcessLifeCycleEvents(appContext, mShadowfaxNotificationManager)
        setupPsaModule(false)
    }

    fun getNotificationManager(): ShadowfaxNotificationManager {
        return mShadowfaxNotificationManager
    }

    /**
     * @hide
     */
    internal val psaModule: ShadowfaxNotificationModule
        get() = PSAModule

    /**
     * @hide
     */
    internal val psaHandler: ShadowfaxPSANotification
        get() = mPsaHandler

    /**
     * @hide
     */
    internal val shadowfaxADMNotificationManager: ShadowfaxNotificationManager
        get() = mShadowfaxNotificationManager

    /**
     * Clear all ADM PSA Module filters that has been build with the builder.
     */
    fun clearPsaModuleFilter() {
        (psaModule as? ADMPsaModule)?.config?.let {
            // This cast only works while the config still holds the builder's ArrayList; clearing
            // it empties the same list the module reads, so the module is left with no PSA
            // filters.
            val list = it.ADMFilterList as ArrayList<ShadowfaxADMNotificationFilter>
            list.forEach { filter ->
                SFXADMNotification.getInstance().removeNotificationFilter(filter.id)
            }
            list.clear()
        }
    }

    /**
     * Set up the ADM PSA Module with a filter on the "sfx_gen" path.
     * @param isDebug true selects the debug endpoint type for the PSA module.
     */
    internal fun setupPsaModule(isDebug : Boolean) {
        // Incoming intents that match the "sfx_gen" path are logged and then passed on to the PSA
        // handler.
        val psaListener = object: ShadowfaxADMNotificationFilter.INotificationListener{
            override fun onNotificationReceived(intent: Intent) {
                ShadowfaxUtil.logIntent(intent, "+++ AMD_PSA.onNotificationReceived", false)
                mPsaHandler.onNotificationReceived(intent)
            }
        }

        val psaFilter = ShadowfaxADMNotificationFilter()
            .withNextPath("sfx_gen")
            .apply { notificationListener = psaListener }

        // This builder always holds one filter, so build() cannot throw here.
        val config = ADMNotificationListenerConfig
            .Builder()
            .addNotificationFilter(psaFilter)
            .build()

        // endpoint type 2 in debug, 1 otherwise
        val endpointType = if(isDebug) 2 else 1

        // Each call replaces the PSA module that was set before.
        PSAModule = (
            ADMPsaModule(mShadowfaxNotificationManager,
                config,
                endpointType
            )
        )

    }

    /**
     * Create the notification injection module
     *
     * @param pushToken the string token that you get from API.getRegistrationID().
     * @return The ShadowfaxADMNotificationInjectionModule instance module
     */
    fun createNotificationInjectionModule(pushToken: String?): ShadowfaxADMNotificationInjectionModule {
        // Uses endpoint type 1, the same value setupPsaModule uses when not in debug.
        return ShadowfaxADMNotificationInjectionModule(mShadowfaxNotificationManager, pushToken, 1)
    }

    /**
     * Create the notification injection module
     *
     * @param pushToken the string token that you get from API.getRegistrationID().
     * @param endpointType The endpoint type to which the notification module should listen to.
     * @return The ShadowfaxADMNotificationInjectionModule instance module
     */
    fun createNotificationInjectionModule(pushToken: String?, endpointType: Int): ShadowfaxADMNotificationInjectionModule {
        return ShadowfaxADMNotificationInjectionModule(
            mShadowfaxNotificationManager,
            pushToken,
            endpointType)
    }

    @SettingsApi
    fun createNotificationInjectionModule(pushToken: String?, settings: NotificationModuleSettings): ShadowfaxADMNotificationInjectionModule {
        return ShadowfaxADMNotificationInjectionModule(
            mShadowfaxNotificationManager,
            pushToken,
            settings)
    }

    /**
     * Create the notification listener module to receive the notifications from PushListenerService
     *
     * @param config the config that is generated from ADMNotificationListenerConfig.Builder
     * @return The ShadowfaxADMNotificationModule instance module
     */
    fun createNotificationModule(
        config: ADMNotificationListenerConfig
    ): ShadowfaxADMNotificationModule {
        // Uses endpoint type 1 by default, matching the injection module overload.
        return ShadowfaxADMNotificationModule(mShadowfaxNotificationManager, config, 1)
    }

    /**
     * Create the notification listener module to receive the notifications from PushListenerService
     *
     * @param config the config that is generated from ADMNotificationListenerConfig.Builder
     * @param endpointType The endpoint type to which the notification module should listen to.
     * @return The ShadowfaxADMNotificationModule instance module
     */
    fun createNotificationModule(
        config: ADMNotificationListenerConfig,
        endpointType: Int
    ): ShadowfaxADMNotificationModule {
        return ShadowfaxADMNotificationModule(
            mShadowfaxNotificationManager,
            config, endpointType)
    }

    @SettingsApi
    fun createNotificationModule(
        config: ADMNotificationListenerConfig,
        settings: NotificationModuleSettings
    ): ShadowfaxADMNotificationModule {
        return ShadowfaxADMNotificationModule(
            mShadowfaxNotificationManager,
            config, settings)
    }

    /**
     * Get the informational key-value that acts of unique identifier used for Shadowfax instance.
     * It acquires a unique ADM push token registered within the app, if push token exists. Otherwise,
     * it will contain primary keys within the key-value map
     * @return A map that acts as unique identifier for this Shadowfax instance
     */
    override fun getIdentifiers(): MutableMap<String, String> {
        // The push token is only added when SFXADMNotification has one; without it the map holds
        // only the base identifiers.
        val identifiers = super.getIdentifiers()
        SFXADMNotification.getInstance().pushToken?.let {
            identifiers.put("android_registration_id", it)
        }

        return identifiers
    }

}

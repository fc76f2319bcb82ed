/*
 * Holds one process-wide Config, built lazily, plus a concurrent registry of notification-received
 * listeners. Getters call buildConfigIfNotSet, which creates a default Config through an empty
 * Builder and makes sure it has an OkHttpClient. setConfig replaces the whole Config at any time.
 * getNotificationListener reads sConfig without building it. The object's synchronized methods
 * share one lock, so the lazy build happens once.
 */
package com.quatador.mobile.shadowfax

import android.content.Context

import java.util.concurrent.ConcurrentHashMap

import okhttp3.OkHttpClient

/**
 * Shadowfax environment specific helpers
 */
object ShadowfaxEnvironment {

    /**
     * These are the defaults ShadowfaxCache.getRivendellEndpoint returns when no override is
     * stored.
     */
    const val PROD_ENDPOINT = "https://api.push.yahoo.com"
    const val STAGING_ENDPOINT = "https://dev-int-api.push.yahoo.com"

    @JvmField
    internal var sConfig : Config? = null

    /**
     * validateEndpointType accepts only this value and ENDPOINT_TYPE_PROD.
     */
    const val ENDPOINT_TYPE_STAGING = 2
    const val ENDPOINT_TYPE_PROD = 1

    /**
     * Source retention means nothing enforces the annotation at run time; only
     * validateEndpointType checks values.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class EndpointType

    @JvmStatic
    fun validateEndpointType(@EndpointType endpointType: Int) {
        // For example, 0 or 3 throws, while 1 and 2 pass.
        if (endpointType != ENDPOINT_TYPE_PROD && endpointType != ENDPOINT_TYPE_STAGING) {
            throw IllegalArgumentException("wrong endpoint type!")
        }
    }

    /**
     * The constructor is private, so only Builder.build creates a Config.
     */
    class Config private constructor(appContext: Context, builder: Builder) {
        @JvmField
        var maxActiveNotificationsCount = DEFAULT_MAX_ACTIVE_NOTIFICATION_COUNT
        @JvmField
        var enableCancelOldestActiveNotification = true;
        @JvmField
        var shadowfaxNotificationListener: ShadowfaxNotificationListener ? = null
        /**
         * Filled in init; getHttpClient recreates it if it is later set to null.
         */
        @JvmField
        var sOkHttpClient: OkHttpClient? = null

        class Builder {
            @JvmField
            internal var mOkHttpClient: OkHttpClient? = null
            @JvmField
            internal var maxActiveNotificationsCount = DEFAULT_MAX_ACTIVE_NOTIFICATION_COUNT
            @JvmField
            internal var shadowfaxNotificationListener: ShadowfaxNotificationListener ? = null
            @JvmField
            internal var enableCancelOldestActiveNotification = true

            fun setOkHttpClient(okHttpClient: OkHttpClient?): Builder {
                mOkHttpClient = okHttpClient
                return this
            }

            fun setMaxActiveNotificationsCount(count: Int): Builder {
                maxActiveNotificationsCount = count
                return this
            }

            fun setShadowfaxNotificationListener(listener:  ShadowfaxNotificationListener?): Builder {
                shadowfaxNotificationListener = listener
                return this
            }

            fun enableCancelOldestActiveNotification(enable: Boolean): Builder {
                enableCancelOldestActiveNotification = enable
                return this
            }

            /**
             * Each call makes a new Config and, if the builder has no client, a new default
             * client.
             */
            @Synchronized
            fun build(appContext: Context): Config {
                return Config(appContext, this)
            }
        }

        init {
            sOkHttpClient = builder.mOkHttpClient ?: (ShadowfaxUtil.createOkHttpClient(appContext))
            enableCancelOldestActiveNotification = builder.enableCancelOldestActiveNotification
            maxActiveNotificationsCount = builder.maxActiveNotificationsCount
            shadowfaxNotificationListener = builder.shadowfaxNotificationListener
        }

        companion object {
            const val DEFAULT_MAX_ACTIVE_NOTIFICATION_COUNT = 24
        }
    }

    @JvmStatic
    @Synchronized
    fun setConfig(appContext: Context, builder: Config.Builder) {
        // Replaces any earlier Config, including its client and listener.
        sConfig = builder.build(appContext)
    }

    @JvmStatic
    fun isCancellingOldestActiveNotificationEnabled(appContext: Context): Boolean {
        buildConfigIfNotSet(appContext)

        return getConfig(appContext).enableCancelOldestActiveNotification
    }


    /**
     *  Returns the current config, building a default one if none was set.
     */
    @Synchronized
    internal fun getConfig(appContext: Context): Config {
        // Both this and setConfig lock the same object, so concurrent first calls build only one
        // default Config.
        if (sConfig == null) {
            setConfig(appContext, Config.Builder())
        }
        return sConfig!!
    }

    @JvmStatic
    @Synchronized
    internal fun getHttpClient(appContext: Context): OkHttpClient {
        val config = getConfig(appContext)
        // Restores a client if the public field was set to null after construction.
        if (config.sOkHttpClient == null) {
            config.sOkHttpClient = ShadowfaxUtil.createOkHttpClient(appContext)
        }
        return config.sOkHttpClient!!
    }

    @JvmStatic
    @Synchronized
    internal fun buildConfigIfNotSet(appContext: Context) {
        getConfig(appContext)
        getHttpClient(appContext)
    }

    @JvmStatic
    internal fun getOkHttpClient(appContext: Context): OkHttpClient {
        buildConfigIfNotSet(appContext)
        // The !! relies on buildConfigIfNotSet having just ensured a client.
        return getConfig(appContext).sOkHttpClient!!
    }

    @JvmStatic
    fun getNotificationListener(): ShadowfaxNotificationListener? {
        // Returns null until some caller sets or builds a Config.
        return sConfig?.shadowfaxNotificationListener
    }

    @JvmStatic
    fun getMaxActiveNotificationsCount(appContext: Context): Int {
        buildConfigIfNotSet(appContext)

        return getConfig(appContext).maxActiveNotificationsCount
    }

    /**
     * A ConcurrentHashMap keyed by caller id; adding the same id again replaces its listener, and
     * null keys or values are rejected.
     */
    private val sfxNotificationListenerMap: MutableMap<String, NotificationReceivedListener> = ConcurrentHashMap()

    @JvmStatic
    internal fun addSFXNotificationReceivedListener(id: String, listener: NotificationReceivedListener) {
        sfxNotificationListenerMap[id] = listener
    }

    @JvmStatic
    internal fun removeSFXNotificationListener(id: String) {
        sfxNotificationListenerMap.remove(id)
    }

    fun removeAllNotificationReceivedListener() {
        sfxNotificationListenerMap.clear()
    }

    @JvmStatic
    fun getNotificationReceivedFromSFXListener(): Map<String, NotificationReceivedListener> {
        // Returns the live map, so later adds and removes show through, and iterating it does not
        // throw on concurrent changes.
        return sfxNotificationListenerMap
    }
}

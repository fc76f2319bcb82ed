/*
 * Holds client behaviour settings that Gson fills from the JSON keys named in SerializedName.
 * Getters are public and setters private, so only this class's methods change the values after
 * parsing. setClientAppConfig overwrites an instance in place by copying another one and setting
 * hasClientAppConfigUpdated. setupDefaultClientAppConfig resets polling and the input flags and
 * clears that mark.
 */
package com.yahoo.canvass.stream.data.entity.app.config

import com.google.gson.annotations.SerializedName

/**
 * Encapsulates the settings controlling the client app behaviour.
 */
class ClientAppConfig {
    /**
     * The raw value stays private, and readers go through getPollingIntervalInSeconds, which
     * replaces a non-positive value with the default.
     */
    @SerializedName(value = "pollingIntervalSeconds")
    private var pollingIntervalInSeconds: Int = 0

    @SerializedName(value = "allowImage")
    var isAllowImage: Boolean = DEFAULT_ALLOW_INPUT_TYPES
        private set

    @SerializedName(value = "allowAnimatedGIF")
    var isAllowAnimatedGif: Boolean = DEFAULT_ALLOW_INPUT_TYPES
        private set

    @SerializedName(value = "allowSmartlinks")
    var isAllowSmartLinks: Boolean = DEFAULT_ALLOW_INPUT_TYPES
        private set

    @SerializedName(value = "namespaces")
    var namespaces: List<String>? = null
        private set

    @SerializedName(value = "primaryNamespace")
    var primaryNamespace: String? = null
        private set

    @SerializedName(value = "notificationIntervalSeconds")
    var notificationIntervalInSeconds: Int = 0
        private set

    @SerializedName(value = "allowedUserLabels")
    var allowedUserLabels: List<String>? = null
        private set

    /**
     * JvmName gives Java callers hasClientAppConfigUpdated() instead of a generated getHas...
     * name.
     */
    @get:JvmName("hasClientAppConfigUpdated")
    var hasClientAppConfigUpdated = false
        private set

    /**
     * @return the polling interval, or the default one when the stored value is not positive.
     */
    fun getPollingIntervalInSeconds(): Int = if (pollingIntervalInSeconds <= 0) {
        // A stored 0 or -5 returns 3, while a stored 10 returns 10.
        DEFAULT_POLLING_INTERVAL_IN_SECONDS
    } else {
        pollingIntervalInSeconds
    }

    fun setPollingIntervalInSeconds(pollingIntervalInSeconds: Int) {
        this.pollingIntervalInSeconds = pollingIntervalInSeconds
    }

    /**
     * Copies the settings of the given config into this instance.
     *
     * @param clientAppConfig app config instance.
     */
    fun setClientAppConfig(clientAppConfig: ClientAppConfig) {
        // Copies through the getter, so a source with an unset interval arrives here as 3 rather
        // than 0.
        pollingIntervalInSeconds = clientAppConfig.getPollingIntervalInSeconds()
        isAllowImage = clientAppConfig.isAllowImage
        isAllowAnimatedGif = clientAppConfig.isAllowAnimatedGif
        isAllowSmartLinks = clientAppConfig.isAllowSmartLinks
        // The lists are assigned by reference, so this config shares them with the source.
        namespaces = clientAppConfig.namespaces
        primaryNamespace = clientAppConfig.primaryNamespace
        notificationIntervalInSeconds = clientAppConfig.notificationIntervalInSeconds
        allowedUserLabels = clientAppConfig.allowedUserLabels
        hasClientAppConfigUpdated = true
    }

    /**
     * Sets default values to ClientAppConfig instance.
     */
    fun setupDefaultClientAppConfig() {
        // namespaces, primaryNamespace, the notification interval and allowedUserLabels keep their
        // current values.
        pollingIntervalInSeconds = DEFAULT_POLLING_INTERVAL_IN_SECONDS
        isAllowImage = DEFAULT_ALLOW_INPUT_TYPES
        isAllowAnimatedGif = DEFAULT_ALLOW_INPUT_TYPES
        isAllowSmartLinks = DEFAULT_ALLOW_INPUT_TYPES
        hasClientAppConfigUpdated = false
    }

    companion object {
        /**
         * In seconds; used whenever the stored interval is zero or negative.
         */
        private const val DEFAULT_POLLING_INTERVAL_IN_SECONDS = 3
        private const val DEFAULT_ALLOW_INPUT_TYPES = true
    }
}

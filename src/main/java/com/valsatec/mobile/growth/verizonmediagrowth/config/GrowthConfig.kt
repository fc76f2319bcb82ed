/*
 * Carries the settings for the growth SDK: Android context, namespace and user identity, endpoint,
 * targeting codes, refresh interval and SSL pinning flags. A GrowthConfig can be made directly
 * through the public constructor or through Builder. Builder starts each field at a default, and
 * each setter overwrites one field and returns the same Builder. build() then hands the current
 * values to the private constructor. Nothing is validated at any step, so nameSpace, userId and
 * the context fields can arrive as null.
 */
package com.valsatec.mobile.growth.verizonmediagrowth.config

import android.app.Application
import android.content.Context

/**
 * Growth configuration used while getting subscriptions profile data
 * from exposed API. Use the respective Builder to pass optional arguments.
 * @param nameSpace defines the namespace for the SDK calls
 * @param userId sets the user id
 * @param appVersion clients app version
 * @param platform defaults to "android"
 * @param device defaults to "smartphone"
 * @param bucket ex: "r3_default"
 * @param updateInterval how frequently should the growth model be updated
 * @param enableSSLPinning for SSL pinning
 * @param initSSLPinningProvider to init SSL security patch provider
 */
class GrowthConfig(
    val application: Application?,
    val applicationContext: Context?,
    val nameSpace: String?,
    val userId: String?,
    val appVersion: String?,
    val platform: String,
    val apiUrl: String?,
    val device: String,
    val bucket: String,
    val partnerCode: String,
    val cobrandCode: String,
    val updateInterval: Long,
    val enableGrowthSDK: Boolean,
    val optionalFields: List<String>,
    val enableSSLPinning: Boolean,
    val initSSLPinningProvider: Boolean
) {

    /**
     * Arguments are positional and must follow the primary constructor's order. Several neighbours
     * share a type (bucket, partnerCode and cobrandCode are all String), so swapping two of them
     * would still compile but store values in the wrong fields.
     */
    private constructor(builder: Builder) : this(
        builder.application,
        builder.applicationContext,
        builder.nameSpace,
        builder.userId,
        builder.appVersion,
        builder.platform,
        builder.apiUrl,
        builder.device,
        builder.bucket,
        builder.partnerCode,
        builder.cobrandCode,
        builder.updateInterval,
        builder.enableGrowthSDK,
        builder.optionalFields,
        builder.enableSSLPinning,
        builder.initSSLPinningProvider
    )

    /**
     * Suppresses unused warnings for setters and properties that callers may never touch.
     */
    @Suppress("UNUSED")
    class Builder() {
        // With a private setter, GrowthConfig's constructor can read these properties, but they
        // can only be changed through the fluent methods below.
        var application: Application? = null; private set
        var applicationContext: Context? = null; private set
        var nameSpace: String? = null; private set
        var sdkVersion: String? = null; private set
        var userId: String? = null; private set
        var appVersion: String? = null; private set
        var apiUrl: String? = "https://subscriptions-profile-service.media.yahoo.com/v1/subscriptions/app/profile"; private set
        var platform: String = "android"; private set
        var env: String = "production"; private set
        var device: String = "smartphone"; private set
        var bucket: String = ""; private set
        var partnerCode: String = ""; private set
        var cobrandCode: String = ""; private set
        // 60 × 60 × 1000 = 3600000, so the interval is counted in milliseconds.
        var updateInterval: Long = 3600000; private set // 1 hour default
        var enableGrowthSDK = true; private set
        // optionalFields() stores the caller's list reference as given, so a list built here stays
        // shared with the caller and with every GrowthConfig built from it.
        var optionalFields: List<String> = ArrayList(); private set
        var enableSSLPinning = true ; private set
        var initSSLPinningProvider = true; private set

        // apply returns this, so calls chain, for example
        // Builder().nameSpace(ns).userId(id).build().
        fun application(application: Application): Builder = apply { this.application = application }

        fun applicationContext(applicationContext: Context): Builder = apply { this.applicationContext = applicationContext }

        fun nameSpace(nameSpace: String): Builder = apply { this.nameSpace = nameSpace }

        fun sdkVersion(sdkVersion: String): Builder = apply { this.sdkVersion = sdkVersion }

        fun userId(userId: String): Builder = apply { this.userId = userId }

        fun appVersion(appVersion: String): Builder = apply { this.appVersion = appVersion }

        fun platform(platform: String): Builder = apply { this.platform = platform }

        // This is the only setter that accepts null, so a caller can clear the default endpoint
        // and GrowthConfig.apiUrl becomes null.
        fun apiUrl(apiUrl: String?): Builder = apply { this.apiUrl = apiUrl }

        fun env(env: String): Builder = apply { this.env = env }

        // default device is 'smartphone'
        fun bucket(bucket: String): Builder = apply { this.bucket = bucket }

        fun partnerCode(partnerCode: String): Builder = apply { this.partnerCode = partnerCode }

        fun cobrandCode(cobrandCode: String): Builder = apply { this.cobrandCode = cobrandCode }

        fun updateInterval(updateInterval: Long): Builder = apply { this.updateInterval = updateInterval }

        fun enableGrowthSDK(enableGrowthSDK: Boolean): Builder = apply { this.enableGrowthSDK = enableGrowthSDK }

        fun optionalFields(fields: List<String>): Builder = apply { optionalFields = fields}

        fun enableSSLPinning(enableSSLPinning: Boolean): Builder = apply { this.enableSSLPinning = enableSSLPinning }

        fun initSSLPinningProvider(initSSLPinningProvider: Boolean): Builder = apply { this.initSSLPinningProvider = initSSLPinningProvider }

        // Each call makes a new GrowthConfig from the Builder's current state, so the Builder can
        // be reused. Later setter calls do not change configs already built.
        fun build(): GrowthConfig {
            return GrowthConfig(this)
        }

    }

}

/*
 * Connects a growth SDK to the app's ad settings. The constructor builds a config whose bucket
 * joins the names of the current config entries. It then initializes the SDK with this object as
 * cookie provider and listener, and subscribes to login changes. Fetch and refresh callbacks read
 * two adLite flags from the SDK's namespace configs and pass them to applyAdSettings. That method
 * stores the flag, toggles the ad SDK and sponsored moments, and logs a layout event. Logout and a
 * namespace fetch error reset both flags to false, while a refresh error only logs.
 */
package com.yahoo.doubleplay.ads

import android.content.Context

import androidx.core.net.toUri

import com.flurry.android.ymadlite.ad.YahooAdSettings
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.analytics.Analytics
import com.valsatec.mobile.growth.verizonmediagrowth.GrowthManager
import com.valsatec.mobile.growth.verizonmediagrowth.config.GrowthConfig
import com.valsatec.mobile.growth.verizonmediagrowth.interfaces.IAuthCookieProvider
import com.valsatec.mobile.growth.verizonmediagrowth.status.NameSpaceError
import com.yahoo.android.yconfig.YConfig
import com.yahoo.android.yconfig.internal.YConfigState
import com.yahoo.doubleplay.common.login.LoginHelper
import com.yahoo.doubleplay.common.login.currentStatus
import com.yahoo.doubleplay.common.network.CookieSource
import com.yahoo.doubleplay.common.util.AppVisibility
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.doubleplay.common.util.filterByAppState
import com.yahoo.doubleplay.store.SharedStore

import java.util.Collections

class GrowthSDKManager(
    context: Context,
    private val sharedStore: SharedStore,
    appVisibility: AppVisibility,
    private val logging: Logger,
    private val userManager: LoginHelper,
    private val cookieManager: CookieSource
) : IAuthCookieProvider, GrowthManager.INameSpaceListener, GrowthManager.IRefreshListener {

    init {
        // Join the names of all config entries as the bucket
        val configName = YConfig.getState(context).let { state ->
            if (state is YConfigState) {
                // The holder may be null, in which case entries is null and the bucket falls back
                // to an empty string.
                val entries = state.holder?.let { holder ->
                    val store = holder.store
                    // The copy is taken under the store's own lock so entries are not read while
                    // another holder of that lock changes them; joining happens after the lock is
                    // released.
                    synchronized(store) {
                        Collections.unmodifiableMap(store.entries.toMap())
                    }
                }
                // Example: values named a and b give the bucket "a,b", in the copied map's
                // iteration order.
                entries?.values?.joinToString(",") { entry -> entry.name } ?: ""
            } else {
                ""
            }
        }
        val config = GrowthConfig.Builder()
            .applicationContext(context)
            .nameSpace("com.yahoo.mobile.client.android.yahoo")
            .bucket(configName)
            .appVersion("55.2")
            .build()

        // This runs before the login subscription below, so the SDK is initialized before any
        // refresh can be requested.
        GrowthManager.initWithConfig(config, this, this)

        // Status changes are filtered against the app's visibility state with FOREGROUND as the
        // condition.
        userManager
            .statusChanges()
            .filterByAppState(
                observeState = appVisibility.observeState(),
                condition = AppVisibility.State.FOREGROUND
            )
            .subscribe(
                { loginStatus ->
                    if (loginStatus is LoginHelper.LoggedIn) {
                        // A login requests a refresh whose completion callback reapplies ad
                        // settings from the namespace configs.
                        GrowthManager.refresh(this)
                    } else if (loginStatus is LoginHelper.LoggedOut) {
                        // Logout resets both flags to false at once instead of waiting for config.
                        applyAdSettings(isAdLite = false, isAdDisabled = false)
                    }
                    // Runs for every emitted status, including any that is neither LoggedIn nor
                    // LoggedOut.
                    GrowthManager.userAccountChanged(false)
                },
                { throwable ->
                    logging.log(
                        Throwable(
                            message = "Error occurred in observing authentication changes " +
                                    "for growth sdk manager.",
                            cause = throwable
                        )
                    )
                }
            )
    }

    /**
     * The second namespace's adLite flag becomes isAdDisabled, so it switches the ad SDK rather
     * than sponsored moments; both default to false when the key is absent.
     */
    fun updateAdSettingsFromConfig() {
        val isAdLite = GrowthManager
            .getNameSpaceConfig("com.yahoo.mobile.client.android.yahoo")
            .getBoolean("adLite", false)

        val isCameraAdDisabled = GrowthManager
            .getNameSpaceConfig("adsSDK")
            .getBoolean("adLite", false)

        applyAdSettings(isAdLite, isCameraAdDisabled)
    }

    /**
     * isAdLite: stores the flag locally and disables sponsored moments
     *
     * isAdDisabled: disables the ad SDK
     *
     * !isAdLite: enables sponsored moments
     */
    fun applyAdSettings(isAdLite: Boolean, isAdDisabled: Boolean) {
        // set adLite locally
        sharedStore.setAdLite(isAdLite)

        if (isAdDisabled) {
            // disable adSDK
            YahooAdSettings.disableAds()
        } else {
            // enable adSDK
            YahooAdSettings.enableAds()
        }

        if (isAdLite) {
            // disable sponsoredMoments
            val manager = SMAdManager.getInstance()
            // The instance lock covers the isInitialized check and the write together; an
            // uninitialized manager is left unchanged.
            synchronized(manager) {
                if (manager.isInitialized) {
                    manager.settings.isEnabled = false
                }
            }
        } else {
            // enable sponsoredMoments
            val manager = SMAdManager.getInstance()
            synchronized(manager) {
                if (manager.isInitialized) {
                    manager.settings.isEnabled = true
                }
            }
        }

        // Tagging
        Analytics.logEvent("layout", if (isAdLite) "ad_lite" else "")
    }

    /**
     * Return the authentication cookies of the signed-in account.
     * Return "" if none is available or user is signed out
     */
    override fun getAuthCookies(): String {
        // Status is read at call time, so a signed-out user gets "" without touching the cookie
        // source.
        val isLoggedIn = userManager.currentStatus() is LoginHelper.LoggedIn
        val cookieUri = "https://yahoo.com".toUri()
        // blockingFirst blocks the calling thread until the cookie source emits, returning "" if
        // it completes without a value.
        return if (isLoggedIn) cookieManager.getCookies(cookieUri).blockingFirst("") else ""
    }

    override fun onNameSpaceError(error: NameSpaceError) {
        // A fetch failure falls back to the same ad settings as logout.
        applyAdSettings(isAdLite = false, isAdDisabled = false)
        logging.log(
            Throwable(
                message = "Error occurred in fetching namespace " +
                        "for growth sdk manager. error: ${error.type}"
            )
        )
    }

    /**
     * Unlike onNameSpaceError, a refresh failure keeps the current ad settings.
     */
    override fun onRefreshNameSpaceError(error: NameSpaceError) {
        logging.log(
            Throwable(
                message = "Error occurred in refreshing namespace " +
                        "for growth sdk manager. error: ${error.type}"
            )
        )
    }

    /**
     * Both the initial fetch and each completed refresh reapply settings through
     * updateAdSettingsFromConfig.
     */
    override fun onNameSpaceFetched() {
        updateAdSettingsFromConfig()
    }

    override fun onRefreshNameSpaceComplete() {
        updateAdSettingsFromConfig()
    }
}

package com.yahoo.ynews.nativeauth

import android.app.Application
import android.util.Log
import com.quatador.mobile.analytics.Config
import com.yahoo.mobile.client.android.yahoo.MainApplication
import com.yahoo.mobile.client.android.yahoo.StartupTask
import com.yahoo.ynews.nativeapplifecycle.DeferredStartup
import com.yahoo.ynews.nativeapplifecycle.StartupTracker
import com.yahoo.ynews.nativescreensecurity.SecureWindowCallbacks
import expo.modules.core.interfaces.ApplicationLifecycleListener

/**
 * App-lifecycle hook; [listenerId] selects the startup job it runs:
 *   - 0: OathAnalytics setup (timed as a startup span), then the deferred work enqueue
 *   - 1: installs the video analytics handler
 *   - 2: the deferred remote-config load
 *   - otherwise: the secure-window activity callbacks (timed as a startup span)
 *
 * Failures in the timed jobs are caught and logged so they can't break app startup.
 */
class AppInitializer(@JvmField val listenerId: Int) : ApplicationLifecycleListener {

    override fun onCreate(application: Application) {
        when (listenerId) {
            0 -> {
                StartupTracker.span("oa_init_ms") {
                    runCatching {
                        val config = configFor(androidx.compose.ui.text.input.AppVariantReader.i(application))
                        // Analytics space ID.
                        val builder = com.google.android.material.snackbar.e(application, 0L)
                        val params = builder.a_6 as com.quatador.mobile.analytics.EventProperties
                        builder.u(config.flavor)
                        params.put(com.quatador.mobile.analytics.AppMetadataKeys.environment, config.environment.environment)
                        params.put(com.quatador.mobile.analytics.AppMetadataKeys.logLevel, config.logLevel.level)
                        // The shown configuration always sets this flag to false, whatever the
                        // variant.
                        params.put(com.quatador.mobile.analytics.AppMetadataKeys.location, false)
                        // Build runs only after flavor, environment and log level are set; later
                        // params calls would not affect it.
                        builder.B()
                        com.quatador.mobile.analytics.AnalyticsKt.enableComscore()
                    }.onFailure { Log.e("NativeAuth", "OathAnalytics init failed; app-census measurement is off for this launch", it) }
                }

                // Sits outside the timed span and the runCatching, so the enqueue still happens
                // after a failed analytics init and its time is not counted in "oa_init_ms".
                DeferredStartup.runDeferred("work_enqueue_ms") { StartupTask(this, application as MainApplication).invoke() }
            }
            1 -> {
                expo.modules.kotlin.records.formatters.a.b_4 =
                    com.yahoo.mobile.client.android.yvideosdk.analytics.VideoAnalyticsHandler(application)
            }
            // Deferred rather than run inline, so remote config loading does not add to startup
            // time.
            2 -> DeferredStartup.runDeferred("remote_config_ms") { StartupTask(application as MainApplication, 3).invoke() }
            else -> StartupTracker.span("screen_security_ms") {
                runCatching {
                    // Registered once per listener call; a second call for this id would add a
                    // second callback set.
                    application.registerActivityLifecycleCallbacks(SecureWindowCallbacks())
                }.onFailure { Log.e("ScreenSecurity", "Failed to install secure-window hook", it) }
            }
        }
    }

    companion object {
        /** Maps the `APP_VARIANT` manifest value to its config; unknown/absent -> PRODUCTION + a warn-log. */
        @JvmStatic
        fun configFor(appVariant: String?): OaConfig = when (appVariant) {
            "development" -> OaConfig(Config.Flavor.DEVELOPMENT, Config.Environment.DEVELOPMENT, Config.LogLevel.VERBOSE)
            "qa" -> OaConfig(Config.Flavor.DOGFOOD, Config.Environment.DOGFOOD, Config.LogLevel.VERBOSE)
            "production" -> OaConfig(Config.Flavor.PRODUCTION, Config.Environment.PRODUCTION, Config.LogLevel.NONE)
            else -> {
                // Also taken for null, so a missing manifest value ends up tagged as production
                // with logging off rather than failing.
                Log.w("NativeAuth", "APP_VARIANT manifest meta-data missing or unrecognized (\"$appVariant\"); OathAnalytics falls back to PRODUCTION tagging")
                OaConfig(Config.Flavor.PRODUCTION, Config.Environment.PRODUCTION, Config.LogLevel.NONE)
            }
        }
    }
}

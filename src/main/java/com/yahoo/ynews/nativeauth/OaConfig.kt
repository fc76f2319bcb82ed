package com.yahoo.ynews.nativeauth

import com.quatador.mobile.analytics.Config

/** Per-variant OathAnalytics configuration resolved from the `APP_VARIANT` manifest value. */
data class OaConfig(
    val flavor: Config.Flavor,
    val environment: Config.Environment,
    val logLevel: Config.LogLevel,
)

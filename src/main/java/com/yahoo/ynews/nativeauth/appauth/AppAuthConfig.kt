package com.yahoo.ynews.nativeauth.appauth

import android.content.Context

/**
 * Static configuration values shared across the AppAuth flow.
 */
object AppAuthConfig {
    /** Scopes requested during authorization. */
    internal val scopes = listOf("openid", "fire-w", "device_sso")

    /** Extra parameters sent with refresh token requests. */
    internal val extraParams = mapOf(
        "requested_token_type" to "urn:ietf:params:oauth:token-type:oath-tokens",
    )

    /** Creates a new AppAuth service handle for launching a flow. */
    fun createService(context: Context): net.openid.appauth.AuthorizationService {
        // A new service is returned on each call, and each caller releases its own one when its
        // flow ends.
        val connectionBuilder = net.openid.appauth.connectivity.DefaultConnectionBuilder.INSTANCE
        val baseConfig = net.openid.appauth.AppAuthConfiguration.Builder().setConnectionBuilder(connectionBuilder).build()
        return net.openid.appauth.AuthorizationService(context, baseConfig)
    }
}

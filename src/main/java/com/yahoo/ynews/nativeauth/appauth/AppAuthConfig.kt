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
    fun createService(context: Context): com.facebook.fresco.animation.bitmap.wrapper.b {
        // A new service is returned on each call, and each caller releases its own one when its
        // flow ends.
        val connectionBuilder = net.openid.appauth.connectivity.a.a
        val baseConfig = net.openid.appauth.a()
        val service = com.facebook.fresco.animation.bitmap.wrapper.b(context, baseConfig)
        return service
    }
}

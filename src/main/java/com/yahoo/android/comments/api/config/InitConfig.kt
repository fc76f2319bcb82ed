package com.yahoo.android.comments.api.config

import com.yahoo.android.comments.api.enums.Environment
import com.yahoo.android.comments.api.enums.ProductType
import com.yahoo.android.comments.api.interfaces.AuthProvider
import com.yahoo.android.comments.api.interfaces.CommentsAnalytics
import okhttp3.OkHttpClient

/**
 * What the host app gives the comments module when it sets it up.
 */
data class InitConfig(
    val authProvider: AuthProvider,
    val commentsAnalytics: CommentsAnalytics,
    val productType: ProductType = ProductType.Yahoo,
    val okHttpClient: OkHttpClient? = null,
    val sslPinningEnabled: Boolean = false,
    val devSettingsEnabled: Boolean = false,
    val environment: Environment = Environment.PRODUCTION,
    val forceStaging: Boolean? = null,
    val migrationEnabled: Boolean = false,
    val migrationFlag: Boolean? = null,
    val isSandbox: Boolean = false
)

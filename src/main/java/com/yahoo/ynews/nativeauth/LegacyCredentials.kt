package com.yahoo.ynews.nativeauth

import android.accounts.Account

/**
 * Credentials read from an existing legacy session: the [account], its [refreshToken] and
 * [idToken], and the optional [guid].
 */
data class LegacyCredentials(
    val account: Account,
    val refreshToken: String,
    val idToken: String,
    val guid: String?,
)

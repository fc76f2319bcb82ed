package com.yahoo.ynews.nativeconsent

/**
 * Result of checking a URL; queryParams is empty unless isDismiss is true.
 */
internal data class Outcome(
    val isDismiss: Boolean,
    val isSignIn: Boolean,
    val queryParams: Map<String, String>,
)

package com.datadog.android.okhttp.internal.utils

/**
 * Base of what an ads SDK loader hands back as its payload (the shrinker moved it into this
 * package): the per-ad state and the content-recommendation models extend it. Its companion
 * also carries a shrunk static of the unified player (d0, in ServerMessage.kt).
 */
abstract class a {
    companion object
}

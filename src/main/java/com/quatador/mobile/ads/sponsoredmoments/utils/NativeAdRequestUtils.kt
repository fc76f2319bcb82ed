/*
 * Holds a shared empty-string constant and an enum of four network states.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

internal object NativeAdRequestUtils {
    private val TAG = NativeAdRequestUtils::class.simpleName
    const val EMPTY_VALUE = ""

    enum class NetworkType {
        NONE_OR_UNKNOWN,
        NETWORK_AVAILABLE,
        WIFI,
        CELL
    }
}

// Stand-in for the Google Mobile Ads SDK (not served): what an ad request carries.
package com.google.android.gms.ads

import android.os.Bundle

open class AdRequest protected constructor(
    val customTargeting: Bundle,
    val keywords: Set<String>,
    val contentUrl: String?,
    val publisherProvidedId: String?,
    private val networkExtras: Map<Class<*>, Bundle>,
) {
    /** The extras that a mediation adapter class was given, or null. */
    fun getNetworkExtrasBundle(adapterClass: Class<*>): Bundle? = networkExtras[adapterClass]

    companion object {
        /** The error codes of a failed ad request. */
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
    }
}

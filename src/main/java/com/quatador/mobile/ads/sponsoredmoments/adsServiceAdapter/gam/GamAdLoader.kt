package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

/**
 * GAM ad loader of one fetch, as a fetch config holds it.
 */
open class GamAdLoader {
    /** The native ad that the loader got last (a GamAd, which comes into the build with the ads core). */
    var nativeAd: Any? = null
}

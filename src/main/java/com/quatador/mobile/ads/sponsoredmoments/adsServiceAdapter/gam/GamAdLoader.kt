package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

/**
 * GAM ad loader of one fetch, as a fetch config holds it.
 */
open class GamAdLoader

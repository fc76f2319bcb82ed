package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.exception

/** A failure of the GAM ad path (inflating or binding a GAM ad view), logged as a handled exception. */
class GAMException(message: String?) : Exception(message)

package com.quatador.mobile.ads.sponsoredmoments.models.taboola

/** A Taboola classic (widget) ad, laid out by `SMAdPlacement` in a display card. */
open class SMTaboolaClassicAd : SMTaboolaAd()

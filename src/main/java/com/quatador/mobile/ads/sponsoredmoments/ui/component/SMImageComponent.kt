package com.quatador.mobile.ads.sponsoredmoments.ui.component

/** One image of an ad (its url and size), handed to SMImageLoadCallback with the loaded bitmap. */
class SMImageComponent(val url: String?, val width: Int, val height: Int)

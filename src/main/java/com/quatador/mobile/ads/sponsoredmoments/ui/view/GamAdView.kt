package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context

/** Binds a GAM image ad into its card (SMAdPlacement.inflateGamDisplayAdCard), as a display ad is. */
class GamAdView(context: Context?) : GamDisplayAdCardView(context)

package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context
import android.view.View

/** The GAM native ad layout of SMAdPlacement.inflateGamNativeAd (its asset views are in the layout). */
class GamNativeLayoutView(context: Context?) : View(context)

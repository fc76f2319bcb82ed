package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context
import android.view.View

/** The content-recommendation native ad layout of SMAdPlacement.inflateTaboolaLayout. */
class TaboolaNativeAdView(context: Context?) : View(context)

package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context
import android.view.View

/** The display ad card of SMAdPlacement.inflateDisplayAdCard (its views come from the card layout). */
class DisplayAdCardView(context: Context?) : View(context)

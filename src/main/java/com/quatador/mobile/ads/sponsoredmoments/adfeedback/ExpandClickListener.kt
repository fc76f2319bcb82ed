package com.quatador.mobile.ads.sponsoredmoments.adfeedback

import android.view.View
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement

/** The peek card's expand button: the placement expands and tells its listener. */
class ExpandClickListener(private val placement: SMAdPlacement, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        placement.setExpandedAd(true)
        placement.notifyAdEvent(SMAdPlacement.AdEvent.AD_EXPAND_BUTTON)
    }
}

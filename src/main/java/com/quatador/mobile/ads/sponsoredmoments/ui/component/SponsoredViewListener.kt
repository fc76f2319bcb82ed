package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.view.View

/** The overlay over a playable moments web view: a click on it is the placement's ad click. */
class SponsoredViewListener(private val controller: PlayableMomentsController, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        controller.click()
    }
}

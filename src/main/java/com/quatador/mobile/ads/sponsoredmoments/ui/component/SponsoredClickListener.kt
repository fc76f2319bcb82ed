package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.view.View

/** "Tap to play" of a playable moments card: opens the playable content full screen. */
class SponsoredClickListener(private val controller: PlayableMomentsController, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        controller.play()
    }
}

/*
 * Holds R.drawable ids as Int vals of one object, so callers read them by name; the dialog's close
 * icon uses ic_close.
 */
package com.quatador.mobile.ads.adFeedback

/**
 * The drawable resources of the ad feedback screens.
 */
object AdFeedbackDrawables {
    val advertise_with_us_icon: Int = R.drawable.advertise_with_us_icon
    val feedback_button_horizontal: Int = R.drawable.feedback_button_horizontal
    val ic_close: Int = R.drawable.ic_close
    val ic_money_icon: Int = R.drawable.ic_money_icon
    val thumbs_down_filled: Int = R.drawable.thumbs_down_filled
}

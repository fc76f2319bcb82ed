package com.quatador.mobile.ads.adFeedback

/**
 * The dimen resources of the ad feedback screens.
 */
object AdFeedbackDimens {
    val eight_dp: Int = R.dimen.eight_dp
    val sixteen_dp: Int = R.dimen.sixteen_dp
    val sixteen_sp: Int = R.dimen.sixteen_sp
}

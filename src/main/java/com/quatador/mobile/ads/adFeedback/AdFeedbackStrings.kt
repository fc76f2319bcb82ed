/*
 * Exposes R.string ids as Int vals; the feedback dialog's close icon, prompt and send label read
 * close_btn, fb_why_dislike_ad and fb_button_label_send.
 */
package com.quatador.mobile.ads.adFeedback

/**
 * The string resources of the ad feedback screens.
 */
object AdFeedbackStrings {
    val close_btn: Int = R.string.close_btn
    val fb_ad_dislike: Int = R.string.fb_ad_dislike
    val fb_ad_hidden: Int = R.string.fb_ad_hidden
    val fb_button_label_give_feedback: Int = R.string.fb_button_label_give_feedback
    val fb_button_label_send: Int = R.string.fb_button_label_send
    val fb_why_ad: Int = R.string.fb_why_ad
    val fb_why_dislike_ad: Int = R.string.fb_why_dislike_ad
}

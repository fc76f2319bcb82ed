package com.quatador.mobile.platform.phoenix.core

/**
 * Told when the phone number picker of a web page returns: the page is loaded again, so that its
 * getphonenumber request repeats and is answered with the number.
 */
internal class PhoneAccountCallback(private val activity: BaseWebActivity) {
    fun onPhoneNumberResult() {
        val view = activity.webView
        val url = view?.url
        if (url.isNullOrEmpty()) {
            activity.finish()
        } else {
            view.loadUrl(url, activity.getAdditionalHeaders())
        }
    }
}

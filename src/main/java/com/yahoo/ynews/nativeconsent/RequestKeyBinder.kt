package com.yahoo.ynews.nativeconsent

/** Binds a request key to its banner host view. */
internal object RequestKeyBinder : (PrivacyBannerHostView, Int) -> Unit {

    /**
     * The key is forwarded unchanged.
     */
    override fun invoke(view: PrivacyBannerHostView, key: Int) = run { view.requestKey = key }
}

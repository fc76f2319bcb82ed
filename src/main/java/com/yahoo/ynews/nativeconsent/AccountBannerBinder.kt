package com.yahoo.ynews.nativeconsent

/**
 * Binds an account trap record to its banner host view.
 */
internal object AccountBannerBinder :
    (PrivacyBannerHostView, NativeConsentModule.TrapAccountRecord?) -> Unit {

    /**
     * A null record is passed straight to the view.
     */
    override fun invoke(view: PrivacyBannerHostView, r: NativeConsentModule.TrapAccountRecord?) =
        run { view.account = r }
}

package com.yahoo.ynews.nativeconsent

/** Binds a force-banner record to its banner host view. */
internal object ForceBannerBinder :
    (PrivacyBannerHostView, NativeConsentModule.ForceBannerRecord?) -> Unit {

    /**
     * A null record is passed straight to the view.
     */
    override fun invoke(view: PrivacyBannerHostView, r: NativeConsentModule.ForceBannerRecord?) =
        run { view.forceBanner = r }
}

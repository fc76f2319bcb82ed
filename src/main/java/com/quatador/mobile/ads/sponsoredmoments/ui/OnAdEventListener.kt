package com.quatador.mobile.ads.sponsoredmoments.ui

/**
 * What a placement's ad events go to (its callers: `SponsoredMomentsAdContainer`
 * takes one, the Expo bridge hands it a `NoOpAdListener`); nothing is called on it yet.
 */
interface OnAdEventListener

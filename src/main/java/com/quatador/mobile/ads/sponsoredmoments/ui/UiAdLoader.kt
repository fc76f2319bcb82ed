package com.quatador.mobile.ads.sponsoredmoments.ui

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdLoader

/**
 * The GAM ad loader that a placement's UI binds a fetch to (the fetch config's uiBinding).
 */
open class UiAdLoader : GamAdLoader()

/*
 * Base for classes that fill in a GAM ad's view; subclasses implement bindView to populate the
 * view they are given.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.view.View

abstract class GamAdViewBinder {
    companion object {
        private val logTag = GamAdViewBinder::class.java.simpleName
    }

    abstract fun bindView(adView: View)
}

package com.quatador.mobile.ads.sponsoredmoments

import com.cyratra.android.TBLClassicUnit

/**
 * Holds on to a Taboola classic unit
 */
class TaboolaUnitHolder {
    /**
     * Reading unit before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var unit: TBLClassicUnit
}

/*
 * Lists the three states of an ad load: in progress, loaded, or failed.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

enum class GamAdStatus {
    LOADING,
    SUCCESS,
    FAILED
}

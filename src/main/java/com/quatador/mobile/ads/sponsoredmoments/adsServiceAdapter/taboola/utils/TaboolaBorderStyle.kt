package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils

/**
 * TaboolaBorderStyle for Taboola default border customizations.
 *
 * @param width will decide border width value of ad.
 * @param colorId will decide border color of ad for light mode.
 * @param colorIdDarkMode will decide border color of ad for dark mode.
 */
data class TaboolaBorderStyle(val width: Int?, val colorId: Int?, val colorIdDarkMode: Int?, val radius: Int?)

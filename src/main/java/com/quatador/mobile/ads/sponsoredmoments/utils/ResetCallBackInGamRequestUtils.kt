package com.quatador.mobile.ads.sponsoredmoments.utils

/**
 * Resets every registered GAM callback and clears the list.
 */
internal fun resetCallBackInGamRequestUtils() {
    // Each callback is reset before the list is emptied, so none is left registered.
    if (gamCallbacks.isNotEmpty()) {
        gamCallbacks.forEach { it.reset() }
    }
    gamCallbacks.clear()
}

package com.yahoo.ynews.nativeauth

/**
 * What the Expo ads bridge's `waitForAuth` hands the ad identity to (written from that caller):
 * the GAM axid and the PPID made from it, either null when the wait ran out first.
 */
typealias ResultCallback = (String?, String?) -> Unit

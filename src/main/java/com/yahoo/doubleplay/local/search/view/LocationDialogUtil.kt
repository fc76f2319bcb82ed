package com.yahoo.doubleplay.local.search.view

/** The result a location search gives its caller when the location permission is granted. */
object LocationDialogUtil {
    const val bundleFlagKey = "location_permission_flag"
    const val locationGranted = "location_granted"
}

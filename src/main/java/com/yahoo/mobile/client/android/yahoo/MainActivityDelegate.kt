/*
 * Starts the "main" React component and reports Fabric on or off as given at construction.
 */
package com.yahoo.mobile.client.android.yahoo

import com.facebook.react.ReactActivityDelegate

class MainActivityDelegate(
    activity: MainActivity,
    private val fabricEnabled: Boolean) : ReactActivityDelegate(activity,
    "main") {

    public override fun isFabricEnabled(): Boolean {
        return fabricEnabled
    }
}

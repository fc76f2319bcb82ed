/*
 * Registers ContentRootListener as the only React activity handler, building a new listener on
 * each call.
 */
package com.yahoo.ynews.nativeapplifecycle

import android.content.Context
import expo.modules.core.interfaces.Package
import expo.modules.core.interfaces.ReactActivityHandler

class NativeAppLifecyclePackage : Package {
    override fun createReactActivityHandlers(activityContext: Context): List<ReactActivityHandler> =
        listOf(ContentRootListener())
}

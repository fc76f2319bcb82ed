/*
 * On application creation, registers a deferred startup action keyed "consent_ms", built from this
 * listener and the application.
 */
package com.yahoo.ynews.nativeconsent

import android.app.Application
import com.yahoo.ynews.nativeapplifecycle.DeferredStartup

class ConsentLifecycleRegistrar : expo.modules.core.interfaces.ApplicationLifecycleListener {
    override fun onCreate(application: Application) {
        DeferredStartup.register("consent_ms", DeferredAction(this, application))
    }
}

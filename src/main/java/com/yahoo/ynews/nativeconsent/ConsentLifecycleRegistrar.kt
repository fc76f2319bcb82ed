package com.yahoo.ynews.nativeconsent

import com.yahoo.mobile.client.android.yahoo.MainApplication
import com.yahoo.ynews.nativeapplifecycle.AppLifecycleRegistry

class ConsentLifecycleRegistrar : expo.modules.core.interfaces.b {
    override fun a(application: MainApplication) {
        // Registers under the key "consent_ms"; a second registration with the same key depends on
        // the registry.
        AppLifecycleRegistry.register("consent_ms", ConsentCallbackContinuation(this, application))
    }
}

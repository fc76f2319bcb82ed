/*
 * Wraps a target and a kind into a no-argument task for work posted to the main thread or run
 * later. Kind 0 calls a store function with the shared ConsentStore. Kind 1 obtains the ConsentApi
 * instance for an Application. Any other kind installs a new ConsentTrapState. Every branch
 * returns Unit.
 */
package com.yahoo.ynews.nativeconsent

import android.app.Application
import com.quatador.mobile.privacy.ConsentApi

/**
 * Runs a deferred action selected by [kind] against [target].
 */
internal class DeferredAction(
    private val target: Any?,
    private val kind: Int
) : () -> Any? {

    /**
     * The lifecycle listener is not kept; only the application is stored, as kind 1.
     */
    constructor(
        lifecycleTarget: expo.modules.core.interfaces.ApplicationLifecycleListener,
        application: Application
    ) : this(application, 1)

    override fun invoke(): Any? {
        val store = target
        when (kind) {
            0 -> {
                val function = store as (
                    ConsentStore
                ) -> Any?
                return function(
                    ConsentStore.sharedInstance.value
                ).let { }
            }
            1 ->
                {
                    val application = target as Application
                    // Failures are caught and discarded, and the instance itself is not returned.
                    return kotlin.runCatching {
                            ConsentApi
                                .getInstance(
                                    application
                                )
                        }
                        .let { }
                }
            else ->
                {
                    val newScope = store as ConsentTrapState
                    val consentStore = ConsentStore.sharedInstance.value
                    val currentScope = consentStore.state
                    // Switching from one non-null state to a different one hides the surface
                    // first; setting the same state again, or setting the first state, leaves
                    // visibility as it was.
                    if (currentScope != null && currentScope != newScope) {
                        consentStore.surfaceVisible = false
                    }
                    consentStore.state = newScope
                    consentStore.applyReading(null)
                    return Unit
                }
        }
    }
}

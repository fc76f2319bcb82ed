package com.yahoo.ynews.nativeconsent

import com.quatador.mobile.privacy.d2
import com.yahoo.mobile.client.android.yahoo.MainApplication

/**
 * Runs a deferred action selected by [kind] against [target].
 */
internal class DeferredAction(
    private val target: Any?,
    private val kind: Int
) : () -> Any? {

    /**
     * The lifecycle target is not kept; only the application is captured, with kind 1.
     */
    constructor(
        lifecycleTarget: ConsentLifecycleRegistrar,
        application: MainApplication
    ) : this(application, 1)

    override fun invoke(): Any? {
        val store = target
        when (kind) {
            0 -> {
                // Kind 0 expects target to be a function of ConsentStore and discards its result.
                val function = store as (
                    ConsentStore
                ) -> Any?
                return function(
                    okhttp3.internal.platform.android.g.w()
                ).let { }
            }
            1 ->
                {
                    val application = target as MainApplication
                    // A failure to obtain the privacy manager is swallowed; only initialization is
                    // wanted.
                    return kotlin.runCatching {
                            d2.h_2
                                .l(
                                    application
                                )
                        }
                        .let { }
                }
            else ->
                {
                    val newScope = store as kotlin.reflect.full.a
                    val consentStore = okhttp3.internal.platform.android.g.w()
                    val currentScope = consentStore.scope
                    // Visibility is reset only when a different scope replaces an existing one;
                    // the first scope assignment keeps it.
                    if (currentScope != null && currentScope != newScope) {
                        consentStore.surfaceVisible = false
                    }
                    consentStore.scope = newScope
                    // A null reading is applied after the scope change.
                    consentStore.applyReading(null)
                    return Unit
                }
        }
    }
}

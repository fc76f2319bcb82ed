package com.yahoo.ynews.nativeconsent

import com.quatador.mobile.privacy.d2

/**
 * Delegates a nullary call to its captured module — one variant per forwarded lambda.
 */
internal class ModuleTaskLambda(
    private val module: NativeConsentModule,
    private val kind: Int
) : () -> Any? {

    /**
     * Every kind returns Unit; the result carries no value.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 ->
                {
                    module.sendEvent(
                        "onConsentTrapSignIn"
                    )
                }

            1 ->
                {
                    val consentModule = module
                    // A listener is registered only when none is held, so repeated calls do not
                    // add duplicates.
                    if (consentModule.consentState ==
                        null
                    ) {
                                val listener =
                                    ConsentChangeListener(
                                        consentModule
                                    )
                                consentModule.consentState = listener
                                d2.h_2.l(
                                    consentModule.applicationContext
                                )
                                    .u(listener)
                            }
                }

            2 ->
                {
                    val consentModule = module
                    val listener =
                        consentModule.consentState
                    if (listener != null) {
                                val manager =
                                    d2.h_2.l(
                                        consentModule.applicationContext
                                    )
                                val listeners = manager.c_2
                                // The listener is removed only if still present; the held
                                // reference is cleared either way.
                                if (listeners.contains(listener)) {
                                    listeners.remove(
                                        listener
                                    )
                                }
                            }
                    consentModule.consentState = null
                }

            3 ->
                {
                    val moduleProvider =
                        ModuleTaskLambda(
                            module = module,
                            kind = 0
                        )
                    // The provider forwards to kind 0, which sends "onConsentTrapSignIn".
                    io.jsonwebtoken.security.a.c_2 = moduleProvider
                    val store = okhttp3.internal.platform.android.g.w()
                    val sink = module.consentListener
                    // The sink is swapped under the store lock so readers never see a torn update.
                    synchronized(store.lock) {
                        store.sink = sink
                    }
                    try {
                        // Main-thread dispatch failures, including linkage errors, are logged
                        // rather than thrown, so the sink stays set.
                        ConsentUiUtil.runOnMainThread(MainThreadAction(2))
                    } catch (e: LinkageError) {
                        ConsentUiUtil.logError(e)
                    } catch (e: Exception) {
                        ConsentUiUtil.logError(e)
                    }
                }

            else ->
                {
                    io.jsonwebtoken.security.a.c_2 = null
                    val store = okhttp3.internal.platform.android.g.w()
                    val sink = module.consentListener
                    synchronized(store.lock) {
                        // The sink is cleared only if it is still this module's listener, so a
                        // sink set by another module is left alone.
                        if (store.sink === sink) {
                            store.sink = null
                        }
                    }
                }
        }
        return Unit
    }
}

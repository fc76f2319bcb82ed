/*
 * Runs one of five no-argument module tasks picked by kind, and each returns Unit. Kind 0 sends
 * the trap sign-in event. Kinds 1 and 2 add and remove the module's account consent listener. Kind
 * 3 attaches the module as the shared ConsentStore's sink, and the default kind detaches it.
 */
package com.yahoo.ynews.nativeconsent

import com.quatador.mobile.privacy.ConsentApi

/**
 * Delegates a nullary call to its captured module — one variant per forwarded lambda.
 */
internal class ModuleTaskLambda(
    private val module: NativeConsentModule,
    private val kind: Int
) : () -> Any? {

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
                    // The listener is created only while consentState is null, so repeated calls
                    // register a single listener; it is stored before it is added to ConsentApi.
                    if (consentModule.consentState ==
                        null
                    ) {
                                val listener =
                                    ConsentChangeListener(
                                        consentModule
                                    )
                                consentModule.consentState = listener
                                ConsentApi.getInstance(
                                    consentModule.getApplicationContext2()
                                )
                                    .addAccountConsentListener(listener)
                            }
                }

            2 ->
                {
                    val consentModule = module
                    val listener =
                        consentModule.consentState
                    if (listener != null) {
                                val manager =
                                    ConsentApi.getInstance(
                                        consentModule.getApplicationContext2()
                                    )
                                val listeners = manager.accountConsentListeners
                                // The listener is removed only if ConsentApi still holds it, and
                                // consentState is cleared either way, so kind 1 can register a
                                // fresh one afterwards.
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
                    // The sign-in hook is a kind-0 task on the same module, so the trap's sign-in
                    // action sends onConsentTrapSignIn through this module.
                    val moduleProvider =
                        ModuleTaskLambda(
                            module = module,
                            kind = 0
                        )
                    ConsentUiUtil.trapSignInHook = moduleProvider
                    val store = ConsentStore.sharedInstance.value
                    val sink = module.consentListener
                    // The sink is assigned under the store's lock, the same lock the detach branch
                    // takes for its check-and-clear.
                    synchronized(store.lock) {
                        store.module = sink
                    }
                    // Errors thrown while posting the step, including LinkageError, are logged and
                    // not rethrown.
                    try {
                        ConsentUiUtil.runOnMainThread(SwitchedSupplier(2))
                    } catch (e: LinkageError) {
                        ConsentUiUtil.logListenerError(e)
                    } catch (e: Exception) {
                        ConsentUiUtil.logListenerError(e)
                    }
                }

            else ->
                {
                    ConsentUiUtil.trapSignInHook = null
                    val store = ConsentStore.sharedInstance.value
                    val sink = module.consentListener
                    synchronized(store.lock) {
                        // The sink is cleared only if it is still this module's, by identity, so a
                        // sink set later by another module stays; the sign-in hook above is
                        // cleared in every case.
                        if (store.module === sink) {
                            store.module = null
                        }
                    }
                }
        }
        return Unit
    }
}

/*
 * Dispatches the module's asynchronous actions by a fixed kind. Each action takes raw argument and
 * promise values, and a callback settles the promise later. Kinds 0–2 ignore the arguments and
 * start a fetch, a consent-record lookup or an opt-in update. Kinds 3 and 4 first apply the
 * account argument to the module. Any other kind presents privacy settings on the current
 * FragmentActivity. Every branch returns Unit once its work has started, so the promise, not the
 * return value, carries the outcome.
 */
package com.yahoo.ynews.nativeconsent

import androidx.fragment.app.FragmentActivity
import com.quatador.mobile.privacy.AccountUtils
import com.quatador.mobile.privacy.ConsentCallbackRunnable
import com.quatador.mobile.privacy.ConsentEventTypeKey
import com.quatador.mobile.privacy.ConsentEventTypeValue
import com.quatador.mobile.privacy.PrivacyApiClient
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.PrivacyNetwork
import com.dratemex.mobile.client.android.player.DeferredPlayerAction
import expo.modules.kotlin.Promise

internal class NativeActionHandler(
    val module: NativeConsentModule,
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(rawArgs: Any?, rawPromise: Any?): Any? {
        when (kind) {
            0 -> {
                val promise = rawPromise as Promise
                // A kind-3 PromiseCallback falls to its `else` branch and resolves the promise
                // with the fetched nullable string.
                TaboolaAxidFetcher.fetch(module.getApplicationContext2(), PromiseCallback(promise, 3))

                return Unit
            }
            1 -> {
                val promise = rawPromise as Promise
                ConsentApi.getInstance(module.getApplicationContext2()).getConsentRecordAsync(ConsentPromiseCallback(promise, 1))

                return Unit
            }
            2 -> {
                val promise = rawPromise as Promise
                // Records an opted-in value under the sell-personal-information key;
                // OptInPromiseCallback settles the promise.
                PrivacyNetwork.updateConsent(
                    module.getApplicationContext2(),
                    mapOf(ConsentEventTypeKey.SELL_PERSONAL_INFORMATION.actual to ConsentEventTypeValue.OPTED_IN.actual),
                    OptInPromiseCallback(promise),
                )

                return Unit
            }
            3 -> {
                val args = rawArgs as Array<Any?>
                val account = args[0] as NativeConsentModule.TrapAccountRecord?
                val promise = rawPromise as Promise
                // The account is applied to the module first. A null account becomes a null
                // consent account, which is passed to both registerAccount and the queued
                // runnable.
                module.applyTrapAccount(account)
                val manager = ConsentApi.getInstance(module.getApplicationContext2())
                val consentAccount = account?.toConsentAccount()
                val callback = ConsentPromiseCallback(promise, 2)
                AccountUtils.registerAccount(consentAccount)
                // The runnable is queued on PrivacyApiClient's executor only after registerAccount
                // has been called.
                PrivacyApiClient.executorHolder.executeTask(ConsentCallbackRunnable(manager, consentAccount, callback))

                return Unit
            }
            4 -> {
                val args = rawArgs as Array<Any?>
                val account = args[0] as NativeConsentModule.TrapAccountRecord?
                val promise = rawPromise as Promise
                val store = ConsentStore.sharedInstance.value
                // The generation is read under the store lock before the account is applied. It
                // travels with every outcome as requestId, and TrapLaunchTask increments
                // store.trapGeneration when it launches a trap.
                val requestId = synchronized(store.lock) { store.trapGeneration }
                module.applyTrapAccount(account)
                // A trap already on screen answers the check without a new lookup.
                if (ConsentTrapActivity.trapActive) {
                    // Answers TRAP_SHOWING through a main-thread deferred action and skips
                    // checkConsentAsync.
                    ConsentUiUtil.runOnMainThread(
                        DeferredPlayerAction(
                            requestId,
                            TrapCheckFalse.TRAP_SHOWING,
                            promise,
                        ),
                    )
                    return Unit
                }

                val parameters = mapOf(
                    "signInUrl" to "https://consent.example/signIn",
                    "doneUrl" to "https://consent.example/dismiss",
                )
                // TrapCheckCallback continues on the main thread, passing the loaded URI to
                // TrapLaunchTask or reporting FETCH_FAILED on error.
                ConsentApi.getInstance(module.getApplicationContext2()).checkConsentAsync(
                    account?.toConsentAccount(),
                    parameters,
                    TrapCheckCallback(module, account, promise, requestId),
                )
                return Unit
            }
            else -> {
                val args = rawArgs as Array<Any?>
                val account = args[0] as NativeConsentModule.TrapAccountRecord?
                val promise = rawPromise as Promise
                // The `as?` cast yields null both when there is no current activity and when it is
                // not a FragmentActivity, so both cases reject with E_NO_ACTIVITY.
                val fragmentActivity = module.appContext.currentActivity as? FragmentActivity
                if (fragmentActivity == null) {
                    promise.reject(
                        code = "E_NO_ACTIVITY",
                        message = "No current FragmentActivity to present privacy links from",
                        cause = null,
                    )

                    return Unit
                } else {
                    try {
                        val manager = PrivacyApiClient(3)
                        // Without an account, the client's privacyConfig is left as constructed.
                        if (account != null) {
                            manager.privacyConfig = account.toConsentAccount()
                        }

                        manager.showPrivacySettings(fragmentActivity)
                        // Resolves with null once showPrivacySettings returns without throwing;
                        // any Exception from configuring or showing rejects with E_PRESENT.
                        promise.resolve(null as Any?)
                        return Unit
                    } catch (t: Exception) {
                        promise.reject(
                            code = "E_PRESENT",
                            message = t.message,
                            cause = t,
                        )

                        return Unit
                    }
                }
            }
        }
    }
}

/*
 * Performs one of three module actions or resolves a promise, chosen by kind. For kinds 0–2,
 * target is the module and the promise is element 0 of the argument array; these mirror
 * NativeActionHandler kinds 0–2. For any other kind, target is itself the promise, resolved with
 * the input.
 */
package com.yahoo.ynews.nativeconsent

import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.ConsentEventTypeKey
import com.quatador.mobile.privacy.ConsentEventTypeValue
import com.quatador.mobile.privacy.PrivacyNetwork
import expo.modules.kotlin.Promise

/** Module actions that take their promise from the argument array, and a promise resolver for a fetched value. */
internal class PromiseCallback(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(input: Any?): Unit {
        when (kind) {
            0 -> {
                val args = input as Array<Any?>
                val promise = args[0] as Promise
                // Nests a kind-3 PromiseCallback so that the fetched value reaches the `else`
                // branch below.
                TaboolaAxidFetcher.fetch((target as NativeConsentModule).getApplicationContext2(), PromiseCallback(promise, 3))
                return Unit
            }
            1 -> {
                val args = input as Array<Any?>
                val promise = args[0] as Promise
                ConsentApi.getInstance((target as NativeConsentModule).getApplicationContext2()).getConsentRecordAsync(ConsentPromiseCallback(promise, 1))
                return Unit
            }
            2 -> {
                val args = input as Array<Any?>
                val promise = args[0] as Promise
                PrivacyNetwork.updateConsent(
                    (target as NativeConsentModule).getApplicationContext2(),
                    mapOf(ConsentEventTypeKey.SELL_PERSONAL_INFORMATION.actual to ConsentEventTypeValue.OPTED_IN.actual),
                    OptInPromiseCallback(promise),
                )
                return Unit
            }
            else -> {
                // A null input resolves the promise with null. A non-null input that is not a
                // String throws ClassCastException instead of resolving.
                val arg = input as String?
                (target as Promise).resolve(arg as Any?)
                return Unit
            }
        }
    }
}

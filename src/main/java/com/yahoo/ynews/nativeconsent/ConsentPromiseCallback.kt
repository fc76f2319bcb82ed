/*
 * Adapts a privacy SDK result callback to an Expo promise. A successful request resolves the
 * promise with the record turned into a map by ConsentStateMapper. A failed one also resolves it,
 * with the mapper's default consent states instead of a rejection, so the caller always receives a
 * map.
 */
package com.yahoo.ynews.nativeconsent

import com.quatador.mobile.privacy.ConsentRecord as q
import com.quatador.mobile.privacy.PrivacyResultCallback as r

/** Resolves an Expo promise with the mapped consent record, or with the default consent states
 * when the request fails. */
internal class ConsentPromiseCallback(
    private val promise: expo.modules.kotlin.Promise,
    private val kind: Int
) : r {

    override fun onSuccess(consentRecord: q) {
        // Both branches resolve the same way, so kind does not change the result.
        when (kind) {
            1 ->
                promise.resolve(
                    consentRecord
                        .let {
                            ConsentStateMapper
                                .toConsentMap(
                                    it
                                )
                        }
                )
            else ->
                promise.resolve(
                    consentRecord
                        .let {
                            ConsentStateMapper
                                .toConsentMap(
                                    it
                                )
                        }
                )
        }
    }

    override fun onError(exception: Exception) {
        when (kind) {
            // The exception is not passed on, so the promise settles with the default map alone.
            1 -> promise.resolve(ConsentStateMapper.defaultConsentStates as Map<*, *>)
            else ->
                promise.resolve(ConsentStateMapper.defaultConsentStates as Map<*, *>)
        }
    }
}

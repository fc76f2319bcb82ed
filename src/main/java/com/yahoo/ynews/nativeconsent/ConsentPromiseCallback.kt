package com.yahoo.ynews.nativeconsent

import com.quatador.mobile.privacy.i0
import com.quatador.mobile.privacy.q
import com.quatador.mobile.privacy.r

/** Resolves an Expo promise with the mapped consent record, or with the default consent states
 * when the request fails. */
internal class ConsentPromiseCallback(
    private val promise: expo.modules.kotlin.l,
    private val kind: Int
) : i0, r {

    /**
     * Both kinds behave the same: the record is mapped with ConsentStateMapper.toConsentMap.
     */
    override fun b(consentRecord: q) {
        when (kind) {
            1 ->
                promise.f(
                    consentRecord
                        .let {
                            ConsentStateMapper
                                .toConsentMap(
                                    it
                                )
                        }
                )
            else ->
                promise.f(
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

    /**
     * A failure still resolves the promise, never rejects it, using the default consent states, so
     * callers always get a map.
     */
    override fun a(exception: Exception) {
        when (kind) {
            1 -> promise.f(ConsentStateMapper.DefaultConsentStates as Map<*, *>)
            else ->
                promise.f(ConsentStateMapper.DefaultConsentStates as Map<*, *>)
        }
    }
}

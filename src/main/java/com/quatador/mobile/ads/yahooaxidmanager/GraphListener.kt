/*
 * Reacts to changes in an AccountState, with caseIndex choosing which of its two groups this
 * listener serves. Case 0 copies the non-null fields of a newly arrived AxidRequestConfig into
 * accountGuid, signalList and extraData, keeps the old values where a field is null, and marks the
 * config as loaded. Case 1 stores a new ConsentRecord under its region in a fresh map.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import bravelio.g
import bravelio.ExtentBlock
import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.ads.yahooaxidmanager.config.AxidRequestConfig

internal class GraphListener(private val owner: AccountState, private val caseIndex: Int) : ExtentBlock<AccountState> {
    override fun invoke(value: AccountState) {
        when (caseIndex) {
            0 -> {
                // update accountGuid, signalList, and extraData
                // when there is a new configSource value
                val source = owner.configSource
                val loaded = owner.configLoaded

                source.a()
                if (source.f) {
                    source.a()
                    // A null config still sets configLoaded to true and leaves the other three
                    // fields unchanged.
                    val result = source.h as AxidRequestConfig?
                    loaded.i(true)

                    if (result != null) {
                        val account = result.requestId
                        if (account != null) {
                            owner.accountGuid.i(account)
                        }
                    }

                    if (result != null) {
                        val signal = result.networkList
                        if (signal != null) {
                            owner.signalList.i(signal)
                        }
                    }

                    if (result != null) {
                        val extra = result.tag
                        if (extra != null) {
                            owner.extraData.i(extra)
                        }
                    }

                    if (loaded.g()) {
                        g.d(owner, com.google.gson.internal.a(11))
                    }
                }
            }

            else -> {
                // update privacyByKey, privacyConsent, and hasAccountGuid
                // when there is a new privacySource value
                val source = owner.privacySource
                val byKey = owner.privacyByKey

                source.a()
                // A null record changes none of the three fields.
                val result = source.h as ConsentRecord?

                if (result != null) {
                    val region = result.regionCode

                    // The copy keeps earlier entries intact. A record for region EU followed by
                    // one for US leaves both in the map.
                    val copy = HashMap(byKey.j() as Map<String, ConsentRecord>)
                    // Records without a region all share one key, so each later one replaces the
                    // one before it.
                    copy[region ?: ""] = result
                    owner.privacyConsent.i(result)
                    // Set to true only when the record carries a regionCode.
                    owner.hasAccountGuid.i(region != null)
                    byKey.i(copy)
                }
            }
        }
    }
}

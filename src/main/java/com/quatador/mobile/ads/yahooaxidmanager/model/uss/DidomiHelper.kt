package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.KSerializer

/**
 * The generated serializer of [RefreshRule] under its shrunk name: the element serializer of the
 * refresh rule lists (LazySerializerProvider cases 9 and 11).
 */
class DidomiHelper private constructor() : KSerializer<RefreshRule> by RefreshRule.serializer() {
    companion object {
        @JvmField
        val instance = DidomiHelper()
    }
}

package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.KSerializer

/**
 * The generated serializer of [DiscardRule] under its shrunk name: the element serializer of a
 * signal entry's discard rules (LazySerializerProvider case 8).
 */
internal class exitPipReparentSettleCallback private constructor() :
    KSerializer<DiscardRule> by DiscardRule.serializer() {
    companion object {
        @JvmField
        val instance = exitPipReparentSettleCallback()
    }
}

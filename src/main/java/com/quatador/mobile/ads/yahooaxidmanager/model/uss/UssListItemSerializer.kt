package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.KSerializer

/**
 * The generated serializer of [PrebidCookie] under its shrunk name: the element serializer of
 * `PrebidSignal.cookies` (LazySerializerProvider case 7).
 */
class UssListItemSerializer private constructor() : KSerializer<PrebidCookie> by PrebidCookie.serializer() {
    companion object {
        @JvmField
        val instance = UssListItemSerializer()
    }
}

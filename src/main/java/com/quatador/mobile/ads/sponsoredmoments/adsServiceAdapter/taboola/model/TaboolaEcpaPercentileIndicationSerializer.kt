/*
 * Converts TaboolaEcpaPercentileIndication to and from a structure with one optional, nullable
 * string key, "value", at index 0. serialize, deserialize, the descriptor and childSerializers all
 * refer to that single index, so they must stay in step if a field is added.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
@Serializer(forClass = TaboolaEcpaPercentileIndication::class)
internal object TaboolaEcpaPercentileIndicationSerializer : GeneratedSerializer<TaboolaEcpaPercentileIndication> {
    override fun serialize(encoder: Encoder, value: TaboolaEcpaPercentileIndication) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        // A null value is left out unless the encoder asks for defaults, so an indication with a
        // null value becomes {} under default JSON settings.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor,
                                                        0) || value.value != null) compositeEncoder.encodeNullableSerializableElement(
            descriptor, 0, String.serializer(), value.value)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): TaboolaEcpaPercentileIndication {
        var value: String? = null
        var reading = true
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Reads until the decoder returns -1 (DECODE_DONE). Any index but 0 throws
        // UnknownFieldException. A missing key leaves value null, so {} decodes to an indication
        // whose value is null.
        loop@ while (reading) when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
            -1 -> reading = false
            0 -> value = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), value)
            else -> throw UnknownFieldException(index)
        }
        compositeDecoder.endStructure(descriptor)
        return TaboolaEcpaPercentileIndication(value = value)
    }

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaEcpaPercentileIndication") {
        element("value", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable)
}

/*
 * Converts ConnectIdResponse to and from a structure of three optional, nullable elements:
 * connectid, connectId and ttl. Decoding reads elements in whatever order the format yields their
 * indexes and leaves any absent one null. Encoding writes only non-null elements unless the format
 * asks for defaults. Both directions use the same descriptor, so the indexes 0 to 2 in the code
 * must follow its element order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.quatador.mobile.ads.yahooaxidmanager.model.connectId

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * @suppress
 */
internal object ConnectIdApiResponseSerializer : KSerializer<ConnectIdResponse> {
    /**
     * The serial name here ends in ConnectIdApiResponse, not the Kotlin class name, and the
     * descriptor itself carries that name.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdApiResponse") {
        // connectid and connectId are separate elements, so a payload carrying both spellings
        // fills both fields and neither overrides the other.
        element("connectid", String.serializer().nullable.descriptor, isOptional = true)
        element("connectId", String.serializer().nullable.descriptor, isOptional = true)
        element("ttl", Int.serializer().nullable.descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): ConnectIdResponse =
        decoder.decodeStructure(descriptor) {
            var connectid: String? = null
            var connectId: String? = null
            var ttl: Int? = null

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    // A key that appears twice overwrites the earlier value with the later one.
                    0 -> connectid = decodeNullableSerializableElement(descriptor, 0, String.serializer(), connectid)
                    1 -> connectId = decodeNullableSerializableElement(descriptor, 1, String.serializer(), connectId)
                    2 -> ttl = decodeNullableSerializableElement(descriptor, 2, Int.serializer(), ttl)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
            ConnectIdResponse(connectid, connectId, ttl)
        }

    override fun serialize(encoder: Encoder, value: ConnectIdResponse) = encoder.encodeStructure(descriptor) {
        // Null is each field's default, so nulls are skipped; for example
        // ConnectIdResponse(connectId = "abc") encodes only the connectId element, with ttl and
        // connectid omitted.
        if (shouldEncodeElementDefault(descriptor, 0) || value.connectid != null) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.connectid)
        }
        if (shouldEncodeElementDefault(descriptor, 1) || value.connectId != null) {
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.connectId)
        }
        if (shouldEncodeElementDefault(descriptor, 2) || value.ttl != null) {
            encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.ttl)
        }
    }
}

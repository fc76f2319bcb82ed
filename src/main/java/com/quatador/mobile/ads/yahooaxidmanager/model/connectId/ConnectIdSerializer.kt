/*
 * Serializes ConnectIdRecord as a six-element structure. connectId, expiration and hashDigest are
 * required; lat, source and aType are optional, with defaults false, "yahoo.com" and 3. Decoding
 * collects elements by index into locals that start at those defaults, then throws a missing-field
 * error for any required element it did not read. Encoding always writes the three required
 * elements and writes an optional one only when it differs from its default or the format asks for
 * defaults. The same defaults appear in ConnectIdRecord's constructor and must stay equal, or a
 * round trip would change values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.quatador.mobile.ads.yahooaxidmanager.model.connectId

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

internal object ConnectIdSerializer : KSerializer<ConnectIdRecord> {
    /**
     * Element 0 is serialized as "connectId" although the property is id. The order of elements
     * fixes the indexes 0 to 5 that deserialize and serialize use.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectId") {
        // Field 0: ID (required)
        element("connectId", String.serializer().descriptor)
        // Field 1: Expiration (required)
        element("expiration", Long.serializer().descriptor)
        // Field 2: Hash Digest (required)
        element("hashDigest", String.serializer().descriptor)
        // Field 3: LAT (optional)
        element<Boolean>("lat", isOptional = true)
        // Field 4: Source (optional)
        element<String>("source", isOptional = true)
        // Field 5: AType (optional)
        element<Int>("aType", isOptional = true)
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): ConnectIdRecord =
        decoder.decodeStructure(descriptor) {
            // The required values start as null so that an absent one can be detected; the
            // optional ones start at their defaults and stay there if absent.
            var id: String? = null
            var expiration: Long? = null
            var hashDigest: String? = null
            var lat = false
            var source = "yahoo.com"
            var aType = 3

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> id = decodeStringElement(descriptor, 0)
                    1 -> expiration = decodeLongElement(descriptor, 1)
                    2 -> hashDigest = decodeStringElement(descriptor, 2)
                    3 -> lat = decodeBooleanElement(descriptor, 3)
                    4 -> source = decodeStringElement(descriptor, 4)
                    5 -> aType = decodeIntElement(descriptor, 5)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
            // For example, if only id was read, seen is 1, and against the required mask 7 the
            // bits for expiration (2) and hashDigest (4) are unset, so those two are reported
            // missing.
            if (id == null || expiration == null || hashDigest == null) {
                // Reports the required fields (bits 0 to 2) that were not read
                val seen = (if (id != null) 1 else 0) or
                    (if (expiration != null) 2 else 0) or
                    (if (hashDigest != null) 4 else 0)
                // This call throws, so the next line is reached only when all three required
                // values were read.
                throwMissingFieldException(seen, 7, descriptor)
            }
            ConnectIdRecord(id!!, expiration!!, hashDigest!!, lat, source, aType)
        }

    override fun serialize(encoder: Encoder, value: ConnectIdRecord) = encoder.encodeStructure(descriptor) {
        val id = value.id
        val aType = value.aType
        val source = value.source
        val lat = value.lat

        // Required fields
        encodeStringElement(descriptor, 0, id)
        encodeLongElement(descriptor, 1, value.expiration)
        encodeStringElement(descriptor, 2, value.hashDigest)

        // Optional fields
        if (shouldEncodeElementDefault(descriptor, 3) || lat) {
            encodeBooleanElement(descriptor, 3, lat)
        }
        // For example, source "yahoo.com" with aType 3 writes neither element, while aType 5 is
        // written.
        if (shouldEncodeElementDefault(descriptor, 4) || source != "yahoo.com") {
            encodeStringElement(descriptor, 4, source)
        }
        if (shouldEncodeElementDefault(descriptor, 5) || aType != 3) {
            encodeIntElement(descriptor, 5, aType)
        }

    }
}

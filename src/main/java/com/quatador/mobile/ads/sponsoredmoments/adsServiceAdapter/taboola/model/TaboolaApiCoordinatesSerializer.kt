/*
 * Converts TaboolaApiCoordinates to and from a structure with two optional Double keys: "lat" for
 * latitude and "lng" for longitude. The descriptor fixes each key's index. serialize, deserialize
 * and childSerializers all rely on that same order, with latitude at index 0 and longitude at
 * index 1. On output, a null coordinate is left out unless the encoder asks for defaults. On
 * input, a missing key leaves that coordinate null.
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
@Serializer(forClass = TaboolaApiCoordinates::class)
internal object TaboolaApiCoordinatesSerializer : GeneratedSerializer<TaboolaApiCoordinates> {
    override fun serialize(encoder: Encoder, value: TaboolaApiCoordinates) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        // Latitude is written only when it is non-null or the format asks for defaults, so (1.5,
        // null) comes out as {"lat":1.5} under default JSON settings.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor,
                                                        0) || value.latitude != null) compositeEncoder.encodeNullableSerializableElement(
            descriptor, 0, Double.serializer(), value.latitude)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor,
                                                        1) || value.longitude != null) compositeEncoder.encodeNullableSerializableElement(
            descriptor, 1, Double.serializer(), value.longitude)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): TaboolaApiCoordinates {
        var latitude: Double? = null
        var longitude: Double? = null
        var reading = true
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Reads keys in whatever order the decoder reports them until it returns -1 (DECODE_DONE).
        // An index other than 0 or 1 throws UnknownFieldException.
        loop@ while (reading) when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
            -1 -> reading = false
            0 -> latitude = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, Double.serializer(), latitude)
            1 -> longitude = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, Double.serializer(), longitude)
            else -> throw UnknownFieldException(index)
        }
        compositeDecoder.endStructure(descriptor)
        // Both fields are optional, so {"lng":2.0} yields latitude null and longitude 2.0 with no
        // error.
        return TaboolaApiCoordinates(latitude = latitude, longitude = longitude)
    }

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiCoordinates") {
        element("lat", Double.serializer().nullable.descriptor, isOptional = true)
        element("lng", Double.serializer().nullable.descriptor, isOptional = true)
    }

    /**
     * Must list the element serializers in descriptor index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Double.serializer().nullable,
                                                                     Double.serializer().nullable)
}

/*
 * Serializes ConnectIdStore as a structure with one optional element, connectIdCollection, which
 * holds the String-keyed map of ConnectIdRecord. The descriptor, decoder and encoder all take the
 * map serializer from ConnectIdStore.lazySerializers[0], so they share one lazily built instance.
 * Its entries are ConnectIdRecord values, which go through ConnectIdSerializer by that class's
 * annotation. A missing element decodes to an empty store, and an empty map is left out on encode
 * unless defaults are requested.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.quatador.mobile.ads.yahooaxidmanager.model.connectId

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object ConnectIdCollectionSerializer : KSerializer<ConnectIdStore> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdCollection") {
        element(elementName = "connectIdCollection",
            descriptor = ConnectIdStore.lazySerializers[0].value.descriptor,
            isOptional = true)
    }

    override fun deserialize(decoder: Decoder): ConnectIdStore =
        decoder.decodeStructure(descriptor) {
            var connectIdCollection: HashMap<String, ConnectIdRecord>? = null

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> connectIdCollection = decodeSerializableElement(descriptor, 0,
                        ConnectIdStore.lazySerializers[0].value, connectIdCollection)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
            // An absent element yields an empty HashMap, matching the ConnectIdStore constructor
            // default, so decoding never produces a null ids.
            ConnectIdStore(connectIdCollection ?: HashMap())
        }

    override fun serialize(encoder: Encoder, value: ConnectIdStore) = encoder.encodeStructure(descriptor) {
        // The map is compared by content with a new empty map, so the element is skipped exactly
        // when ids has no entries.
        if (shouldEncodeElementDefault(descriptor, 0) || value.ids != HashMap<String, ConnectIdRecord>()) {
            encodeSerializableElement(descriptor, 0,
                ConnectIdStore.lazySerializers[0].value, value.ids)
        }
    }
}

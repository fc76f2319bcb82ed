/*
 * Converts TaboolaApiUserResponse to and from kotlinx.serialization formats with a single
 * optional, nullable session element. Decoding keeps the last session value reported, or leaves it
 * null if the element is absent. The result comes from the one-argument constructor, with no
 * presence mask. Encoding writes session only when it is non-null or the format asks for defaults,
 * so a null session is normally left out. The file-level opt-in and suppression give access to the
 * library's internal serializer classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object TaboolaApiUserResponseSerializer : GeneratedSerializer<TaboolaApiUserResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiUserResponse",
            this,
            1
        ).apply { addElement("session", true) }

    /**
     * The nullable wrapper lets element 0 carry null as well as a string.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer().nullable)

    override fun deserialize(decoder: Decoder): TaboolaApiUserResponse {
        val descriptor = descriptor
        var session: String? = null
        val composite = decoder.beginStructure(descriptor)
        var done = false
        while (!done) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    done = true
                }
                0 -> {
                    // Accepts an explicit null too: input with session set to null yields null.
                    session = composite.decodeNullableSerializableElement(descriptor,
                        index,
                        String.serializer(),
                        session)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // An absent session and an explicit null both arrive here as null, since nothing records
        // which one occurred.
        return TaboolaApiUserResponse(session)
    }

    override fun serialize(encoder: Encoder, value: TaboolaApiUserResponse) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        val session = value.session
        if (composite.shouldEncodeElementDefault(descriptor, 0) || session !=
            null
        ) {
            composite.encodeNullableSerializableElement(descriptor,
                0,
                String.serializer(),
                session)
        }
        composite.endStructure(descriptor)
    }
}

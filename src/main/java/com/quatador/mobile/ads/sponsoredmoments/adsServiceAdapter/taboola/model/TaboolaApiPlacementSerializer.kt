/*
 * Converts TaboolaApiPlacement to and from kotlinx.serialization formats as five indexed elements:
 * name, recCount, organicType, thumbnailList and icon. The thumbnail list serializer comes from
 * slot 3 of TaboolaApiPlacement.Companion.serializers, read through .value, so that slot must hold
 * a serializer for the list. icon uses TaboolaApiImageSizeSerializer wrapped to accept null.
 * Decoding gathers elements in any order, records each in a bit mask and passes the mask first to
 * the TaboolaApiPlacement constructor. Encoding always writes the first four elements and writes
 * icon only when it is non-null or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

internal object TaboolaApiPlacementSerializer : GeneratedSerializer<TaboolaApiPlacement> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacement",
            this,
            5
        ).apply {
            addElement("name", false)
            addElement("recCount", false)
            addElement("organicType", false)
            addElement("thumbnailList", false)
            // icon is the only optional element, so a payload may leave it out.
            addElement("icon", true)
        }

    /**
     * The order must match descriptor indices 0 to 4; slot 3 reuses the same companion entry that
     * deserialize and serialize read.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = TaboolaApiPlacement.Companion.serializers
        return arrayOf(
            String.serializer(),
            Int.serializer(),
            String.serializer(),
            serializers[3].value,
            TaboolaApiImageSizeSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): TaboolaApiPlacement {
        val descriptor = descriptor
        var name: String? = null
        // recCount needs a starting value because it is a plain Int. If the element never arrives,
        // 0 is passed on with bit 1 clear in the mask.
        var recCount = 0
        var organicType: String? = null
        var thumbnailList: List<TaboolaApiThumbnail>? = null
        var icon: TaboolaApiImageSize? = null
        // Bit i is set once element i has been read
        var seenMask = 0
        val serializers = TaboolaApiPlacement.Companion.serializers
        val composite = decoder.beginStructure(descriptor)
        var done = false
        while (!done) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    done = true
                }
                0 -> {
                    seenMask = seenMask or 1
                    name = composite.decodeStringElement(descriptor,
                        index)
                }
                1 -> {
                    seenMask = seenMask or 2
                    recCount = composite.decodeIntElement(descriptor, index)
                }
                2 -> {
                    seenMask = seenMask or 4
                    organicType = composite.decodeStringElement(descriptor,
                        index)
                }
                3 -> {
                    seenMask = seenMask or 8
                    // index is 3 here, so serializers[index] is the same slot 3 used by
                    // childSerializers and serialize.
                    thumbnailList = composite.decodeSerializableElement(descriptor,
                        index,
                        serializers[index].value,
                        thumbnailList)
                }
                4 -> {
                    seenMask = seenMask or 16
                    // The nullable decode accepts an explicit null for icon as well as an image
                    // size object.
                    icon = composite.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        TaboolaApiImageSizeSerializer,
                        icon
                    )
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Worked mask: all five elements give 1+2+4+8+16 = 31, while input without icon gives 15.
        return TaboolaApiPlacement(seenMask,
            name,
            recCount,
            organicType,
            thumbnailList,
            icon)
    }

    override fun serialize(encoder: Encoder, value: TaboolaApiPlacement) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        val serializers = TaboolaApiPlacement.Companion.serializers
        val name = value.name
        composite.encodeStringElement(descriptor, 0, name)
        composite.encodeIntElement(descriptor, 1, value.recCount)
        val organicType = value.organicType
        composite.encodeStringElement(descriptor, 2, organicType)
        val thumbnailList = value.thumbnailList
        composite.encodeSerializableElement(descriptor, 3, serializers[3].value, thumbnailList)
        val icon = value.icon
        // A null icon is left out unless the format encodes defaults; a non-null icon is always
        // written.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || icon != null) {
            composite.encodeNullableSerializableElement(descriptor,
                4,
                TaboolaApiImageSizeSerializer,
                icon)
        }
        composite.endStructure(descriptor)
    }
}

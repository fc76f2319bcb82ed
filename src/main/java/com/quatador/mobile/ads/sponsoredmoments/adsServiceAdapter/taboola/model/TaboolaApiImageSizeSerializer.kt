/*
 * Reads and writes an image size as a structure with an integer width and height. Decoding loops
 * over whatever element indices the decoder reports, in any order. It records which ones it saw in
 * a bit mask and hands that mask and both values to the constructor. Encoding writes width at
 * index 0 and then height at index 1, matching the descriptor order.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * The Serializer for [TaboolaApiImageSize]. Both required fields are always serialized.
 */
internal object TaboolaApiImageSizeSerializer : KSerializer<TaboolaApiImageSize> {

    // TaboolaApiImageSize is a Java class, which the serialization plugin does not read, so the
    // descriptor and the reading side are written out: width, then height, both required.
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(TaboolaApiImageSize::class.java.name) {
            element<Int>("width")
            element<Int>("height")
        }

    override fun deserialize(decoder: Decoder): TaboolaApiImageSize =
        decoder.decodeStructure(descriptor) {
            // Bit 1 marks width as read and bit 2 marks height. For example, input holding only
            // width leaves present at 1, and input with both gives 3. A value that never arrives
            // stays 0.
            var present = 0
            var width = 0
            var height = 0
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> { width = decodeIntElement(descriptor, 0); present = present or 1 }
                    1 -> { height = decodeIntElement(descriptor, 1); present = present or 2 }
                    // Decoding ends only when the decoder reports DECODE_DONE. Any index other
                    // than 0 or 1 fails the whole decode instead of being skipped.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw SerializationException("Unexpected index $index")
                }
            }
            // The mask goes to the constructor together with both values, so the constructor can
            // tell an absent field from one that was explicitly 0.
            TaboolaApiImageSize(present, width, height)
        }

    override fun serialize(encoder: Encoder, value: TaboolaApiImageSize) {
        encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.width)
            encodeIntElement(descriptor, 1, value.height)
        }
    }
}

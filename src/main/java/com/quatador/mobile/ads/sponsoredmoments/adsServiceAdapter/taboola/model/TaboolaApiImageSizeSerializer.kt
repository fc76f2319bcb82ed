package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * The Serializer for [TaboolaApiImageSize]. Both required fields are always serialized.
 */
@Serializer(forClass = TaboolaApiImageSize::class)
internal object TaboolaApiImageSizeSerializer : KSerializer<TaboolaApiImageSize> {

    /**
     * Indexes 0 and 1 must follow the descriptor's declared order of width then height, or the
     * output keys are mismatched.
     */
    override fun serialize(encoder: Encoder, value: TaboolaApiImageSize) {
        encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.width)
            encodeIntElement(descriptor, 1, value.height)
        }
    }
}

/*
 * Writes a thumbnail's url as a nullable string and its width and height as nullable integers, at
 * indices 0 to 2. The descriptor and decoding come from the serializer the plugin generates for
 * the class. Each null field is skipped unless the format is set to encode defaults.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * The Serializer for [TaboolaApiThumbnail].
 */
@Serializer(forClass = TaboolaApiThumbnail::class)
internal object TaboolaApiThumbnailSerializer : KSerializer<TaboolaApiThumbnail> {

    override fun serialize(encoder: Encoder, value: TaboolaApiThumbnail) {
        encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, 0) || value.url != null) {
                encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.url)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.width != null) {
                // Width and height are nullable integers. Under Json's default settings, a
                // thumbnail with only a url therefore serializes as just that url.
                encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.width)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.height != null) {
                encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.height)
            }
        }
    }
}

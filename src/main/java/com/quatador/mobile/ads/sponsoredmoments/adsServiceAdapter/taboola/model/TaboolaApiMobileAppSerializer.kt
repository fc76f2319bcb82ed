/*
 * Writes a mobile app's id, name and version as nullable strings at indices 0 to 2. The descriptor
 * and the reading side come from the serializer the plugin generates for the class. A null field
 * is left out of the output unless the format asks for default values to be encoded.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * The Serializer for [TaboolaApiMobileApp].
 */
@Serializer(forClass = TaboolaApiMobileApp::class)
internal object TaboolaApiMobileAppSerializer : KSerializer<TaboolaApiMobileApp> {

    override fun serialize(encoder: Encoder, value: TaboolaApiMobileApp) {
        encoder.encodeStructure(descriptor) {
            // With Json's default settings, id = null writes no id key at all, while id = "x" is
            // always written. The same rule holds for name and version.
            if (shouldEncodeElementDefault(descriptor, 0) || value.id != null) {
                encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.id)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.name != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.name)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.version != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.version)
            }
        }
    }
}

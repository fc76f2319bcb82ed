/*
 * Converts TaboolaApiApp to and from any kotlinx.serialization format as six indexed elements:
 * type, apiKey, name, origin, mobileData and consent. Both directions depend on the descriptor's
 * element order, so the indices in addElement, childSerializers and the when branches must stay
 * aligned. Decoding takes elements in whatever order the decoder reports them and sets one bit in
 * a mask for each. It then hands the mask and values to a TaboolaApiApp constructor that takes the
 * mask first. Encoding always writes apiKey, name, mobileData and consent, and skips type and
 * origin when they hold MOBILE and CLIENT, unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object TaboolaApiAppSerializer : GeneratedSerializer<TaboolaApiApp> {
    /**
     * The second addElement argument marks type and origin as optional elements, so input may omit
     * them; the other four are flagged as not optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiApp",
            this,
            6
        ).apply {
            addElement("type", true)
            addElement("apiKey", false)
            addElement("name", false)
            addElement("origin", true)
            addElement("mobileData", false)
            addElement("consent", false)
        }

    /**
     * Entry i is the serializer for descriptor element i, so this order must follow the addElement
     * order above.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            TaboolaApiMobileData.serializer(),
            TaboolaApiConsent.serializer()
        )

    override fun deserialize(decoder: Decoder): TaboolaApiApp {
        val descriptor = descriptor
        var type: String? = null
        var apiKey: String? = null
        var name: String? = null
        var origin: String? = null
        var mobileData: TaboolaApiMobileData? = null
        var consent: TaboolaApiConsent? = null
        // Bit i is set once element i has been read
        var seenMask = 0
        val composite = decoder.beginStructure(descriptor)
        var done = false
        // Runs until the decoder reports DECODE_DONE. A key reported twice is decoded again,
        // overwriting the value while its bit stays set, and an index outside 0 to 5 throws
        // UnknownFieldException.
        while (!done) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    done = true
                }
                0 -> {
                    type = composite.decodeStringElement(descriptor, index)
                    seenMask = seenMask or 1
                }
                1 -> {
                    apiKey = composite.decodeStringElement(descriptor, index)
                    seenMask = seenMask or 2
                }
                2 -> {
                    name = composite.decodeStringElement(descriptor, index)
                    seenMask = seenMask or 4
                }
                3 -> {
                    origin = composite.decodeStringElement(descriptor, index)
                    seenMask = seenMask or 8
                }
                4 -> {
                    // The current mobileData goes in as the previous value, which a decoder may
                    // use when the element repeats; on first sight it is null.
                    mobileData = composite.decodeSerializableElement(
                        descriptor,
                        index,
                        TaboolaApiMobileData.serializer(),
                        mobileData
                    )
                    seenMask = seenMask or 16
                }
                5 -> {
                    consent = composite.decodeSerializableElement(
                        descriptor,
                        index,
                        TaboolaApiConsent.serializer(),
                        consent
                    )
                    seenMask = seenMask or 32
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Called only after DECODE_DONE, so the decoder can close the structure, for example by
        // consuming the closing brace in JSON.
        composite.endStructure(descriptor)
        // Worked mask: input with apiKey, name, mobileData and consent but no type or origin gives
        // 2|4|16|32 = 54, leaving bits 0 and 3 clear.
        return TaboolaApiApp(seenMask,
            type,
            apiKey,
            name,
            origin,
            mobileData,
            consent)
    }

    override fun serialize(encoder: Encoder, value: TaboolaApiApp) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        val type = value.type
        // type is written if it is not MOBILE or if the format encodes defaults; type = MOBILE
        // with defaults off produces no type element.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || type !=
            "MOBILE"
        ) {
            composite.encodeStringElement(descriptor, 0, type)
        }
        val apiKey = value.apiKey
        // apiKey and name carry no default check and are always written.
        composite.encodeStringElement(descriptor, 1, apiKey)
        val name = value.name
        composite.encodeStringElement(descriptor, 2, name)
        val origin = value.origin
        // Same rule as type, with CLIENT as the value that may be skipped.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || origin !=
            "CLIENT"
        ) {
            composite.encodeStringElement(descriptor, 3, origin)
        }
        val mobileData = value.mobileData
        composite.encodeSerializableElement(
            descriptor,
            4,
            TaboolaApiMobileData.serializer(),
            mobileData
        )
        val consent = value.consent
        composite.encodeSerializableElement(
            descriptor,
            5,
            TaboolaApiConsent.serializer(),
            consent
        )
        composite.endStructure(descriptor)
    }
}

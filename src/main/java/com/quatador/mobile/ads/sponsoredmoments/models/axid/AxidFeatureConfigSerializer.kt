// The plugin-side serializers and descriptor are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.quatador.mobile.ads.sponsoredmoments.models.axid

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Hand-written kotlinx.serialization serializer for AxidFeatureConfig. It maps three properties to
 * snake_case element names in one index order that the descriptor, childSerializers, deserialize
 * and serialize all share.
 */
object AxidFeatureConfigSerializer : GeneratedSerializer<AxidFeatureConfig> {
    /**
     * Each addElement passes false for isOptional, so the descriptor reports all three elements as
     * required. The count 3 must match the number of addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.quatador.mobile.ads.sponsoredmoments.models.axid.AxidFeatureConfig", this, 3
    ).apply {
        addElement("axid_use_local_storage", false)
        addElement("axid_use_instance_storage", false)
        addElement("axid_cache_expiration", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        BooleanSerializer, // axidUseLocalStorage
        BooleanSerializer, // axidUseInstanceStorage
        LongSerializer // axidCacheExpiration
    )

    override fun deserialize(decoder: Decoder): AxidFeatureConfig = decoder.beginStructure(descriptor).run {
        var axidUseLocalStorage = false
        var axidUseInstanceStorage = false
        var axidCacheExpiration = 0L
        // Bitmask of the elements actually read: 1 for index 0, 2 for index 1 and 4 for index 2.
        // Input with only axid_cache_expiration yields 4, and all three yield 7. Missing elements
        // keep the false and 0L defaults above.
        var decodedIndex = 0
        var shouldDecode = true

        while (shouldDecode) {
            // decodeElementIndex returns -1 once the structure is exhausted. A repeated key
            // overwrites the earlier value, and any index outside 0..2 throws.
            when (val index = decodeElementIndex(descriptor)) {
                -1 -> shouldDecode = false
                0 -> {
                    axidUseLocalStorage = decodeBooleanElement(descriptor, 0)
                    decodedIndex = decodedIndex or 1
                }
                1 -> {
                    axidUseInstanceStorage = decodeBooleanElement(descriptor, 1)
                    decodedIndex = decodedIndex or 2
                }
                2 -> {
                    axidCacheExpiration = decodeLongElement(descriptor, 2)
                    decodedIndex = decodedIndex or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Closes the structure on the decoder after the loop and before the object is built.
        endStructure(descriptor)
        // Arguments are positional: the expiration comes first and the bitmask second, so this
        // order follows the constructor, not the element indices.
        AxidFeatureConfig(
            axidCacheExpiration,
            decodedIndex,
            axidUseLocalStorage,
            axidUseInstanceStorage
        )
    }

    /**
     * All three elements are always written, in index order.
     */
    override fun serialize(encoder: Encoder, value: AxidFeatureConfig) {
        val compositeOutput = encoder.beginStructure(descriptor)
        compositeOutput.encodeBooleanElement(descriptor, 0, value.axidUseLocalStorage)
        compositeOutput.encodeBooleanElement(descriptor, 1, value.axidUseInstanceStorage)
        compositeOutput.encodeLongElement(descriptor, 2, value.axidCacheExpiration)
        compositeOutput.endStructure(descriptor)
    }
}

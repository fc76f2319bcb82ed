/*
 * Encodes and decodes AdSessionHistoryMetrics as a structure of eight Double elements at indices 0
 * to 7. Decoding starts every field at 0.0, fills in whichever indices the decoder reports until
 * DECODE_DONE, and then builds the object from positional arguments. Encoding writes an element
 * only when it is not 0.0 or the format asks for defaults. The element order in the descriptor,
 * childSerializers, the when branches, the constructor call and serialize must all stay aligned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.quatador.mobile.ads.sponsoredmoments.prefetch

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * kotlinx.serialization codec for [AdSessionHistoryMetrics].
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AdSessionHistoryMetricsSerializer : GeneratedSerializer<AdSessionHistoryMetrics> {
    /**
     * The element count 8 must equal the number of addElement calls, and the serial name is the
     * fully qualified class name.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quatador.mobile.ads.sponsoredmoments.prefetch.AdSessionHistoryMetrics", this, 8).apply {
        // The true flag marks each element optional, so input that lacks a key still decodes. The
        // trailing numbers are the indices that deserialize and serialize switch on.
        addElement("scoringRoundCount", true) // 0
        addElement("reachCount", true)        // 1
        addElement("usedCount", true)         // 2
        addElement("wastedCount", true)       // 3
        addElement("impressionCount", true)   // 4
        addElement("fillCount", true)         // 5
        addElement("errorCount", true)        // 6
        addElement("totalViewabilityFraction", true) // 7
    }

    /**
     * One Double serializer per index, listed in the same order as the elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Double.serializer(),
        Double.serializer(),
        Double.serializer(),
        Double.serializer(),
        Double.serializer(),
        Double.serializer(),
        Double.serializer(),
        Double.serializer(),
    )

    override fun deserialize(decoder: Decoder): AdSessionHistoryMetrics = decoder.decodeStructure(descriptor) {
        // These 0.0 starting values match the 0.0 checks in serialize, so an element skipped on
        // encode decodes back to 0.0.
        var scoringRoundCount = 0.0
        var reachCount = 0.0
        var usedCount = 0.0
        var wastedCount = 0.0
        var impressionCount = 0.0
        var fillCount = 0.0
        var errorCount = 0.0
        var totalViewabilityFraction = 0.0
        while (true) {
            // If an index appears twice, the later value overwrites the earlier one. Any index
            // outside 0 to 7 throws UnknownFieldException.
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> scoringRoundCount = decodeDoubleElement(descriptor, index)
                1 -> reachCount = decodeDoubleElement(descriptor, index)
                2 -> usedCount = decodeDoubleElement(descriptor, index)
                3 -> wastedCount = decodeDoubleElement(descriptor, index)
                4 -> impressionCount = decodeDoubleElement(descriptor, index)
                5 -> fillCount = decodeDoubleElement(descriptor, index)
                6 -> errorCount = decodeDoubleElement(descriptor, index)
                7 -> totalViewabilityFraction = decodeDoubleElement(descriptor, index)
                else -> throw UnknownFieldException(index)
            }
        }
        // Arguments are positional, so reordering them silently swaps fields with no compile
        // error.
        AdSessionHistoryMetrics(
            scoringRoundCount,
            reachCount,
            usedCount,
            wastedCount,
            impressionCount,
            fillCount,
            errorCount,
            totalViewabilityFraction
        )
    }

    override fun serialize(encoder: Encoder, value: AdSessionHistoryMetrics) {
        encoder.encodeStructure(descriptor) {
            // compareTo uses a total order, so -0.0 and NaN count as different from 0.0 and are
            // written, while +0.0 is skipped. For example, scoringRoundCount 3.0 is written and
            // 0.0 is omitted.
            if (shouldEncodeElementDefault(descriptor, 0) || value.scoringRoundCount.compareTo(0.0) != 0) {
                encodeDoubleElement(descriptor, 0, value.scoringRoundCount)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.reachCount.compareTo(0.0) != 0) {
                encodeDoubleElement(descriptor, 1, value.reachCount)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.usedCount.compareTo(0.0) != 0) {
                encodeDoubleElement(descriptor, 2, value.usedCount)
            }

            if (shouldEncodeElementDefault(descriptor, 3) || value.wastedCount.compareTo(0.0) != 0) {
                encodeDoubleElement(descriptor, 3, value.wastedCount)
            }

            if (shouldEncodeElementDefault(descriptor, 4) || value.impressionCount.compareTo(0.0) != 0) {
                encodeDoubleElement(descriptor, 4, value.impressionCount)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || value.fillCount.compareTo(0.0) != 0) {
                encodeDoubleElement(descriptor, 5, value.fillCount)
            }

            if (shouldEncodeElementDefault(descriptor, 6) || value.errorCount.compareTo(0.0) != 0) {
                encodeDoubleElement(descriptor, 6, value.errorCount)
            }
            // Same rule as the counts. A fraction of exactly 0.0 is left out, and it decodes back
            // to 0.0.
            if (shouldEncodeElementDefault(descriptor, 7) || value.totalViewabilityFraction.compareTo(0.0) != 0) {
                encodeDoubleElement(descriptor, 7, value.totalViewabilityFraction)
            }
        }
    }
}

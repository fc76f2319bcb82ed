/*
 * Encodes and decodes IntelligentPrefetchFactors as five optional Double elements with snake_case
 * serial names. Decoding starts from the fixed values 0.35, 0.05, 0.5, 0.4 and 0.1, replaces those
 * present in the input, and then calls the constructor. Encoding omits any element equal to its
 * fixed value unless the format encodes defaults. The values in deserialize and serialize must
 * therefore stay identical, or an omitted field would come back changed.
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
 * Hand-written kotlinx.serialization codec for [IntelligentPrefetchFactors].
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object IntelligentPrefetchFactorsSerializer : GeneratedSerializer<IntelligentPrefetchFactors> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.quatador.mobile.ads.sponsoredmoments.prefetch.IntelligentPrefetchFactors", this, 5).apply {
      // Serial names differ from the Kotlin property names such as ipScoreThreshold, so encoded
      // input must use these keys.
      addElement("ip_score_threshold", true)
      addElement("ip_score_epsilon", true)
      addElement("ip_score_reach_weight", true)
      addElement("ip_score_use_weight", true)
      addElement("ip_score_quality_weight", true)
    }

  override fun childSerializers(): Array<KSerializer<*>> =
    arrayOf(Double.serializer(), Double.serializer(), Double.serializer(), Double.serializer(), Double.serializer())

  override fun deserialize(decoder: Decoder): IntelligentPrefetchFactors =
    decoder.decodeStructure(descriptor) {
      // For example, input holding only ip_score_threshold 0.5 yields threshold 0.5 and the other
      // four at 0.05, 0.5, 0.4 and 0.1.
      var threshold = 0.35
      var epsilon = 0.05
      var reachWeight = 0.5
      var useWeight = 0.4
      var qualityWeight = 0.1
      while (true) {
        // Unknown indices throw UnknownFieldException, and a repeated index keeps its last value.
        when (val index = decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> threshold = decodeDoubleElement(descriptor, index)
          1 -> epsilon = decodeDoubleElement(descriptor, index)
          2 -> reachWeight = decodeDoubleElement(descriptor, index)
          3 -> useWeight = decodeDoubleElement(descriptor, index)
          4 -> qualityWeight = decodeDoubleElement(descriptor, index)
          else -> throw UnknownFieldException(index)
        }
      }
      // The five decoded values follow the leading argument in index order 0 to 4.
      IntelligentPrefetchFactors(0x1F, threshold, epsilon, reachWeight, useWeight, qualityWeight)
    }

  override fun serialize(encoder: Encoder, value: IntelligentPrefetchFactors) {
    encoder.encodeStructure(descriptor) {
      // A threshold of exactly 0.35 is left out, while 0.36 or even 0.3500001 is written, because
      // the comparison is exact.
      if (shouldEncodeElementDefault(descriptor, 0) || value.ipScoreThreshold.compareTo(0.35) != 0) {
        encodeDoubleElement(descriptor, 0, value.ipScoreThreshold)
      }
      if (shouldEncodeElementDefault(descriptor, 1) || value.ipScoreEpsilon.compareTo(0.05) != 0) {
        encodeDoubleElement(descriptor, 1, value.ipScoreEpsilon)
      }
      if (shouldEncodeElementDefault(descriptor, 2) || value.ipScoreReachWeight.compareTo(0.5) != 0) {
        encodeDoubleElement(descriptor, 2, value.ipScoreReachWeight)
      }
      if (shouldEncodeElementDefault(descriptor, 3) || value.ipScoreUseWeight.compareTo(0.4) != 0) {
        encodeDoubleElement(descriptor, 3, value.ipScoreUseWeight)
      }
      // This default, 0.1, must match the qualityWeight starting value in deserialize.
      if (shouldEncodeElementDefault(descriptor, 4) || value.ipScoreQualityWeight.compareTo(0.1) != 0) {
        encodeDoubleElement(descriptor, 4, value.ipScoreQualityWeight)
      }
    }
  }
}

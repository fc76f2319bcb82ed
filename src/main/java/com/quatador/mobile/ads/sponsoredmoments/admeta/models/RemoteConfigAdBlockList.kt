/*
 * Holds block lists from remote config: tags, space ids and native-ad space ids. Each list
 * defaults to empty when absent, and snake_case JSON keys map to the camelCase properties.
 */
package com.quatador.mobile.ads.sponsoredmoments.admeta.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable data class RemoteConfigAdBlockList(
        var tags: List<String> = emptyList(),
        @SerialName("space_ids") var spaceIds: List<String> = emptyList(),
        @SerialName("native_ad_block_space_ids") var nativeAdBlockSpaceIds: List<String> = emptyList()
) {
    /**
     * Gives a string-list serializer for space-id data, and JvmStatic exposes it as a static
     * method to Java callers.
     */
    companion object {
        /** The serializer of the space id list (a list of strings). */
        @JvmStatic
        fun spaceIdsSerializer(): KSerializer<List<String>> = ListSerializer(String.serializer())
    }
}

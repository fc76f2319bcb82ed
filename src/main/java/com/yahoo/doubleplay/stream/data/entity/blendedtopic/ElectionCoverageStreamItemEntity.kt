/*
 * Holds one election coverage stream item: nullable card text and call-to-action fields, an update
 * timestamp and a nullable list of parties, each of which carries its own candidates.
 */
package com.yahoo.doubleplay.stream.data.entity.blendedtopic

import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType
import com.yahoo.doubleplay.stream.data.entity.meta.response.ElectionPartyEntity

@ApiSerializable
class ElectionCoverageStreamItemEntity(
    val electionCardUuid: String,
    val body: String?,
    val border: String?,
    val ctaText: String?,
    val ctaLink: String?,
    val title: String?,
    val updateTime: Long,
    val parties: List<ElectionPartyEntity>?
) : StreamItemEntity() {
    override fun itemType(): StreamItemEntityType = StreamItemEntityType.ELECTION_COVERAGE

    /**
     * The card uuid, non-null by type, is reported as the item's stream identifier.
     */
    override fun itemId(): String = electionCardUuid
}

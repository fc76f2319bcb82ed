/*
 * Holds one banner stream item: nullable display and call-to-action text fields, a required uuid
 * and an update timestamp, all reported to stream code through the StreamItemEntity overrides.
 */
package com.yahoo.doubleplay.stream.data.entity.blendedtopic

import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType

@ApiSerializable
class BannerStreamItemEntity(
    val uuid: String,
    val body: String?,
    val border: String?,
    val ctaText: String?,
    val ctaLink: String?,
    val title: String?,
    val subtitle: String?,
    val updateTime: Long
) : StreamItemEntity() {
    override fun itemType(): StreamItemEntityType = StreamItemEntityType.BANNER

    /**
     * The uuid doubles as the item's stream identifier.
     */
    override fun itemId(): String = uuid
}

package com.yahoo.doubleplay.stream.data.entity

/** The type and id of a stream item as the item kinds that give them as properties override them. */
interface StreamItemIdentity {
    val entityType: StreamItemEntityType?
    val entityId: String?
}

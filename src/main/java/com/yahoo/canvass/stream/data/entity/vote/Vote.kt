package com.yahoo.canvass.stream.data.entity.vote

import j.k.i.d0.b

/**
 * Shared vote body for all four vote wrappers; every field is optional, and isAbuse falls back to
 * false when the key is absent. The reply key is spelled "replyID" and must match that casing
 * exactly.
 */
data class Vote(
    @b("contextId")
    val contextId: String? = null,

    @b("messageId")
    val messageId: String? = null,

    @b("replyID")
    val replyId: String? = null,

    @b("voteType")
    val voteType: String? = null,

    @b("abuseReason")
    val abuseReason: String? = null,

    @b("isAbuse")
    val isAbuse: Boolean = false
)

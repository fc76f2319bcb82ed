package com.yahoo.canvass.stream.data.entity.post

import com.yahoo.canvass.stream.data.entity.message.Message

import j.k.i.d0.b

/**
 * Either field may be null when the response has no entry under that key.
 */
data class PostResponse(
    @b("canvassMessage") var message: Message? = null,
    @b("canvassReply") var reply: Message? = null
)

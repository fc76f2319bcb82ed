package com.yahoo.canvass.stream.data.entity.mute

import com.yahoo.canvass.stream.data.entity.message.Author

import j.k.i.d0.b

/**
 * blockedUsers is nullable and defaults to null, so an absent key gives null rather than an empty
 * list.
 */
data class BlockedUsersWrapper(
    @b("blockedUsers")
    var blockedUsers: List<Author>? = null
)

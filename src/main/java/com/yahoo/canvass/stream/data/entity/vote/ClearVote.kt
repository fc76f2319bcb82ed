package com.yahoo.canvass.stream.data.entity.vote

import j.k.i.d0.b

/**
 * Response of a vote clear; the vote is nested under "clearVote" and stays null when the key is
 * missing.
 */
data class ClearVote(
    @b("clearVote")
    val vote: Vote? = null
)

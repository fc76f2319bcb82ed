package com.yahoo.canvass.stream.data.entity.vote

import j.k.i.d0.b

/**
 * Response of a down vote; the vote is nested under "downVote" and stays null when the key is
 * missing.
 */
data class DownVote(
    @b("downVote")
    val vote: Vote? = null
)

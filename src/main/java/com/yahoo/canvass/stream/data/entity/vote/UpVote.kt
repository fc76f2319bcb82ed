package com.yahoo.canvass.stream.data.entity.vote

import j.k.i.d0.b

/**
 * Response of an up vote; the vote is nested under "upVote" and stays null when the key is
 * missing.
 */
data class UpVote(
    @b("upVote")
    val vote: Vote? = null
)

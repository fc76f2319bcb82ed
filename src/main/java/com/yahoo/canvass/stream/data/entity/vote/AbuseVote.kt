package com.yahoo.canvass.stream.data.entity.vote

import j.k.i.d0.b

/**
 * Response of an abuse report; the vote is nested under "abuseVote" and stays null when the key is
 * missing.
 */
data class AbuseVote(
    @b("abuseVote")
    val vote: Vote? = null
)

package com.yahoo.android.comments.internal.generator

import java.util.UUID

/**
 * Makes a new request id for each call to the comments gateway.
 */
internal class IdGenerator {
    fun generate(): String = UUID.randomUUID().toString()
}

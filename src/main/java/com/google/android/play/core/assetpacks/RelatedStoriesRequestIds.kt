package com.google.android.play.core.assetpacks

import java.util.UUID

/** Request ids of the related stories module. */
object RelatedStoriesRequestIds {
    /** A new request id (`y-rid`). */
    @JvmStatic
    fun a(): String = UUID.randomUUID().toString()
}

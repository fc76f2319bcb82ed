package com.google.android.play.core.assetpacks

import java.util.UUID

/** Request ids of the related stories module. */
object RelatedStoriesRequestIds {
    /** A new request id (`y-rid`). */
    @JvmStatic
    fun newId(): String = UUID.randomUUID().toString()
}

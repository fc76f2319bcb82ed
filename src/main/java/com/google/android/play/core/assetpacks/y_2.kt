package com.google.android.play.core.assetpacks

import java.util.UUID

/** Request ids of the related stories module. */
object y_2 {
    /** A new request id (`y-rid`). */
    @JvmStatic
    fun a(): String = UUID.randomUUID().toString()
}

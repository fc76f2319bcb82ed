package com.dratemex.mobile.client.android.videoconfig.util

/** The video config's log tag. */
object LogTags {
    const val TAG = "OathVideoConfig"
}

package com.doubleplay.core.stream.presentation.model

/** A video of the story stream ([uuid]), in the vibe named [vibeName]. */
class VideoPost(val uuid: String, val vibeName: String?) : StreamItem

package com.doubleplay.core.stream.presentation.contract

/** A story's cover: its image and caption, and the post and vibe that a tap opens. */
class CoverImageItem(
    val rootPostId: String?,
    val vibeName: String?,
    val coverImageUrl: String?,
    val coverImageCaption: String?
)

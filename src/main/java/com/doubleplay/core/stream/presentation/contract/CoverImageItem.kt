package com.doubleplay.core.stream.presentation.contract

import com.doubleplay.core.stream.presentation.model.StreamItem

/** A story's cover: its image and caption, its title, and the post and vibe that a tap opens. */
class CoverImageItem(
    val rootPostId: String?,
    val vibeName: String?,
    val coverImageUrl: String?,
    val coverImageCaption: String?,
    val title: String?
) : StreamItem

package com.yahoo.doubleplay.stream.presentation.model

import com.yahoo.doubleplay.stream.presentation.card.StreamItemType

/** A video post of the stream; [isLiveVideo] where it is a live stream. */
class MediaPostStreamItem(content: Content, link: String, val isLiveVideo: Boolean) :
    PostStreamItem(content, link, StreamItemType.VIDEO_LINK_POST)

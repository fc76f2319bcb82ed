package com.yahoo.doubleplay.stream.ui.actionhandler.interfaces

import com.yahoo.doubleplay.stream.domain.StreamSpec
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType
import com.yahoo.doubleplay.stream.presentation.model.StreamCardContent
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** Hears a tap on an in-stream card, by what the card shows, with the stream it opens and the card's marker, place and type. */
interface InStreamActionHandler {
    fun onArticleClick(content: StreamCardContent.ArticleContent, streamSpec: StreamSpec, markerId: String, position: StreamPosition, streamItemType: StreamItemType)

    fun onVideoClick(content: StreamCardContent.VideoContent, streamSpec: StreamSpec, markerId: String, position: StreamPosition, streamItemType: StreamItemType)

    fun onLiveClick(content: StreamCardContent.LiveContent, streamSpec: StreamSpec, markerId: String, position: StreamPosition, streamItemType: StreamItemType)

    fun onGalleryClick(content: StreamCardContent.GalleryContent, streamSpec: StreamSpec, markerId: String, position: StreamPosition, streamItemType: StreamItemType)

    fun onBannerClick(content: StreamCardContent.BannerContent, streamSpec: StreamSpec, markerId: String, position: StreamPosition, streamItemType: StreamItemType)
}

package com.yahoo.doubleplay.stream.presentation.model

/** What an in-stream card shows, by kind; [streamName] names the stream that a tap on it opens. */
sealed class StreamCardContent(val streamName: String) {
    class ArticleContent : StreamCardContent("article")
    class VideoContent : StreamCardContent("video")
    class LiveContent : StreamCardContent("live")
    class GalleryContent : StreamCardContent("gallery")
    class BannerContent : StreamCardContent("banner")
}

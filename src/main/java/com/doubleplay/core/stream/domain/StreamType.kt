package com.doubleplay.core.stream.domain

/** The kind of a stream: the main feed's is tracked as the home page. */
enum class StreamType {
    MAIN_FEED,
}

package com.yahoo.doubleplay.stream.presentation.model

/** A post of a stream as its live screens (video hub, shorts) show it. */
typealias LiveStreamItem = PostStreamItem

package com.yahoo.doubleplay.stream.presentation.model

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** A hub fact of the stream: its title and the page that its call to action opens. */
data class HubFactModel(val url: String, val streamPosition: StreamPosition, val title: String)

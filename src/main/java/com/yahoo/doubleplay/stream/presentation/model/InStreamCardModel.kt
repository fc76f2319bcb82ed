package com.yahoo.doubleplay.stream.presentation.model

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** An in-stream card: its marker id, what it shows and where it stands in the stream. */
class InStreamCardModel(val id: String, val content: StreamCardContent, val position: StreamPosition)

/** The small form of an in-stream card. */
class InStreamSmallCardModel(val id: String, val content: StreamCardContent, val position: StreamPosition)

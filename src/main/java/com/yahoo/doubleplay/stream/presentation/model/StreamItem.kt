package com.yahoo.doubleplay.stream.presentation.model

import com.yahoo.doubleplay.stream.presentation.card.StreamItemType
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** One row of a news stream: its id, the kind of card it shows and where it stands in the stream. */
abstract class StreamItem(val id: String, val itemType: StreamItemType) {
    /** Set by the screen that shows the item; unset (-1) until then. */
    var position: StreamPosition = StreamPosition()

    /** The section that the item's slot views are counted under. */
    abstract fun getSectionName(): String
}

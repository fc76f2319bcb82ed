/*
 * Stamps a stream item in place with a StreamPosition of its one-based index (index 0 becomes 1)
 * and the account's current feed section, then returns that same item.
 */
package com.yahoo.doubleplay.stream.presentation.presenter

import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

internal class SetStreamPositionAction(private val presenter: LocalNewsPresenter) :
    (Int, StreamItem) -> StreamItem {
    override fun invoke(index: Int, item: StreamItem): StreamItem = item.apply {
        position = StreamPosition(index + 1, presenter.account.currentState.feed.section)
    }
}

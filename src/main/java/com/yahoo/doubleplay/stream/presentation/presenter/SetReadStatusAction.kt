/*
 * Mutates a post item in place, setting isRead from the presenter's read-status lookup by the
 * item's id.
 */
package com.yahoo.doubleplay.stream.presentation.presenter

import com.yahoo.doubleplay.stream.data.entity.post.PostStreamItemEntity

internal class SetReadStatusAction(private val presenter: LocalNewsPresenter) :
    (PostStreamItemEntity) -> Unit {
    override fun invoke(item: PostStreamItemEntity) {
        item.isRead = presenter.readStatus.isRead(item.id)
    }
}

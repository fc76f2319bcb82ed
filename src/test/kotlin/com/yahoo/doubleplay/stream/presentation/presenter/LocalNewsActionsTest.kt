/*
 * Tests two presenter actions that copy presenter state onto stream items. One sets each post's
 * read flag from the presenter's set of read ids. The other stamps an item's position with a
 * one-based index and the section of the account's current feed.
 */
package com.yahoo.doubleplay.stream.presentation.presenter

import android.app.Application
import com.yahoo.doubleplay.stream.data.entity.post.PostStreamItemEntity
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class LocalNewsActionsTest {

    /**
     * Only "read-1" counts as read. The current state's feed is 7, which becomes the section in
     * the position test.
     */
    private val presenter = LocalNewsPresenter(
        LocalNewsPresenter.ReadStatus(setOf("read-1")),
        LocalNewsPresenter.Account(LocalNewsPresenter.State(LocalNewsPresenter.Feed(7)))
    )

    private fun post(id: String) = PostStreamItemEntity().apply { setUuid(id) }

    @Test
    fun readStatusIsCopiedOntoThePostBothWays() {
        val read = post("read-1")
        // The flag is set to true first, to show that the action clears it as well as sets it.
        val unread = post("new-2").apply { setRead(true) }
        val action = SetReadStatusAction(presenter)
        action(read)
        action(unread)
        assertTrue(read.isRead)
        assertFalse(unread.isRead)
    }

    @Test
    fun positionsAreOneBasedAndTaggedWithTheCurrentFeedSection() {
        val item = object : StreamItem("a", StreamItemType.values()[0]) {
            override fun getSectionName() = "local"
        }
        val action = SetStreamPositionAction(presenter)
        // The action returns the same item it was given.
        assertEquals(item, action(0, item))
        assertEquals(1, item.position.index)
        assertEquals(7, item.position.section)
        // The section is read from the account's current state on each call, so replacing the
        // state changes the section of the next position: position 4 becomes index 5 in section 3.
        presenter.account.currentState = LocalNewsPresenter.State(LocalNewsPresenter.Feed(3))
        action(4, item)
        assertEquals(5, item.position.index)
        assertEquals(3, item.position.section)
    }
}

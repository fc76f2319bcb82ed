package com.yahoo.doubleplay.postdetails.presentation.view.activity

import android.app.Application
import android.content.Intent
import androidx.appcompat.app.ActionBar
import androidx.test.core.app.ApplicationProvider
import app.client.comments.sdk.config.params.CanvassParams
import app.client.comments.sdk.ui.stream.fragment.StreamFragment
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.doubleplay.vibesearch.presentation.view.activity.VibeSearchActivity
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommentRepliesScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val key = "com.yahoo.mobile.client.android.yahoo.RepliesToComment."

    private val host by lazy { Robolectric.buildActivity(VibeSearchActivity::class.java).setup().get() }

    private fun params(activity: RepliesToCommentActivity): CanvassParams =
        (activity.supportFragmentManager.findFragmentById(R.id.comment_details_fragment_container) as StreamFragment)
            .requireArguments().getParcelable(StreamFragment.ARG_PARAMS)!!

    @Test
    fun theRepliesOfACommentOpenOnItsConversationAndUpCloses() {
        RepliesToCommentActivity.start(host, "ctx-1", "m-1", "news", "Ana", "Hiking")
        val intent = shadowOf(host).nextStartedActivity.putExtra(key + "REPLY_TO_ID", "r-5")
        Robolectric.buildActivity(RepliesToCommentActivity::class.java, intent).use { controller ->
            val activity = controller.setup().get()
            val params = params(activity)
            assertEquals("ctx-1", params.contextId)
            assertEquals("news", params.namespace)
            assertEquals("m-1", params.messageId)
            assertEquals("r-5", params.replyToId)
            assertEquals("Ana", params.authorName)
            assertEquals("Hiking", params.vibeName)
            assertEquals(ScreenName.REPLIES, params.screenName)
            assertFalse(params.isReplyDeepLink)
            assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
            activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
            assertTrue(activity.isFinishing)
        }
        // An empty reply id leaves none.
        val empty = Intent(app, RepliesToCommentActivity::class.java)
            .putExtra(key + "CONTEXT_ID", "ctx-1").putExtra(key + "REPLY_TO_ID", "")
        Robolectric.buildActivity(RepliesToCommentActivity::class.java, empty).use { controller ->
            assertNull(params(controller.setup().get()).replyToId)
        }
    }

    @Test
    fun aReplyFromALinkOpensOnTheCommentThatTheLinkDescribes() {
        val reply = "com.yahoo.mobile.client.android.yahoo.ReplyToComment."
        val intent = Intent(app, ReplyToCommentActivity::class.java)
            .putExtra(key + "CONTEXT_ID", "ctx-2").putExtra(key + "MESSAGE_ID", "m-2").putExtra(key + "NAMESPACE", "news")
            .putExtra(reply + "REPLYTO_ID", "r-9").putExtra(reply + "AUTHOR_ID", "a-1")
            .putExtra(reply + "CONTENT", "Well said").putExtra(reply + "TIMESTAMP", 1_700_000_000L)
        Robolectric.buildActivity(ReplyToCommentActivity::class.java, intent).use { controller ->
            val activity = controller.setup().get()
            val params = params(activity)
            assertEquals("m-2", params.messageId)
            assertEquals("r-9", params.replyToId)
            assertTrue(params.isReplyDeepLink)
            assertEquals(ScreenName.REPLY_DEEPLINK, params.screenName)
            val message = params.replyToMessage
            assertEquals("Well said", message.details.content)
            assertEquals(1_700_000_000L, message.meta.createdAt)
            assertEquals("ctx-2", message.contextId)
            assertEquals("news", message.namespace)
        }
    }
}

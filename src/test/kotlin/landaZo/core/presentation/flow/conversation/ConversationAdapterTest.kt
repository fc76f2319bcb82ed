/*
 * Binds comments into ConversationAdapter on a RecyclerView inside a real Activity and reads the
 * resulting row views. rows builds the view model, adapter and list, submits the comments, then
 * measures, lays out and idles the main looper so that each position has a view holder before a
 * test looks it up. Events from the adapter's first callback collect in actions, while actions
 * routed through the view model are read from its LiveData. A builder sets a comment's text,
 * depth, author, rank, status and media, so each test states only what it checks, and each test
 * finishes its activity at the end.
 */
package landaZo.core.presentation.flow.conversation

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import di.CoreComponent
import events.CommentActionEvent
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.MuteUserRequest
import landaZo.core.data.source.profile.ProfileDataSource
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.appenum.LikeState
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.Content
import landaZo.core.domain.model.Rank
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.VoteType
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase
import landaZo.core.domain.usecase.MuteCommentUseCase
import landaZo.core.domain.usecase.ReportCommentUseCase
import landaZo.core.domain.usecase.SingleUseTokenUseCase
import landaZo.core.domain.viewmodels.CommentViewModel
import landaZo.core.presentation.base.BaseConversationViewModel
import landaZo.core.utils.ConversationViewHelper
import landaZo.core.utils.WebSDKProvider
import landaZo.core.view.rankview.RankViewData
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.data.source.conversation.ConversationLiveDataSource
import androidx.lifecycle.MutableLiveData
import landaZo.core.domain.usecase.DeleteCommentUseCase

// The conversation list's rows: which row each comment gets, what a row shows, and its votes.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ConversationAdapterTest {
    /**
     * Comment actions are not under test here, so every call does nothing.
     */
    private val comments = object : CommentRepository {
        override suspend fun markCommentViewed(userId: String?, commentId: String) {}
        override suspend fun muteUser(commentId: String?, request: MuteUserRequest) {}
        override suspend fun reportComment(postId: String?, request: ActionCommentRequest) {}
        override suspend fun setRealtimeAvailability(postId: String, data: RealtimeData, availability: RealTimeAvailability?) {}
        override suspend fun deleteComment(postId: String, request: ActionCommentRequest) {}
        override fun getComment(commentId: String, parentId: String?): Comment? = null
        override suspend fun cloudinarySign(postId: String, request: CloudinaryLoginRequest) = ""
    }

    private fun model(): BaseConversationViewModel {
        LocalServers.start()
        val c = CoreComponent(ApplicationProvider.getApplicationContext(), "sp_rows")
        return object : BaseConversationViewModel(
            DeleteCommentUseCase(comments), MuteCommentUseCase(comments), ReportCommentUseCase(comments), GetUserIdUseCase(c.userRepository),
            GetUserSSOKeyUseCase(c.userRepository), SingleUseTokenUseCase(c.profileRepository as ProfileDataSource),
            c.getConfigUseCase, WebSDKProvider(), GetRelevantAdsWebViewData(c.abTestGroupRepository, c.getConfigUseCase),
            c.resourceProvider, c.preferences, c.authorizationRepository, c.dispatchers,
        ) {
            // No conversation is loaded; the rows come only from the adapter's submitted list.
            override val liveDataSource = ConversationLiveDataSource { MutableLiveData<Conversation?>(null) }
        }
    }

    /**
     * The moderator flag is the only value varied; the staff badge check turns it on.
     */
    private fun user(id: String, name: String, moderator: Boolean = false) =
        User(name, id, null, false, moderator, false, false, false, true, name, false, false)

    /**
     * Text that is not null becomes the first content, followed by media if given. A depth above
     * zero makes the comment a reply with parent c1, and the author's id, or an empty string,
     * becomes the comment's user id.
     */
    private fun comment(
        id: String, text: String?, depth: Int = 0, user: User? = null, rank: Rank? = null,
        status: CommentStatus = CommentStatus.PUBLISHED, deleted: Boolean = false, published: Boolean = true,
        replies: List<String>? = null, media: Content? = null,
    ) = Comment(
        listOfNotNull(text?.let { Content(null, ContentType.TEXT, it, null, null, null, null, null, null, null) }, media),
        deleted, false, depth, false, id, 0, if (depth > 0) "c1" else null, rank, replies, 0, 0, null,
        status, 0, user?.id ?: "", 0, published, user, null,
    )

    /**
     * What a test needs after binding: the adapter, its list, the hosting activity, the recorded
     * action events and the view model.
     */
    private class Rows(val adapter: ConversationAdapter, val list: RecyclerView, val activity: Activity, val actions: List<CommentActionEvent>, val model: BaseConversationViewModel)

    private fun rows(voteType: VoteType, vararg items: Comment, flat: Boolean = false): Rows {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val actions = mutableListOf<CommentActionEvent>()
        val model = model()
        // The first lambda records action events; the rank lambda gives every row the test's vote
        // type.
        val adapter = ConversationAdapter(
            { actions += it }, ConversationViewHelper(activity), LandaZoThemeParams(isSupportSystemDarkMode = false),
            {}, model, { null }, { null }, {}, { RankViewData(false, false, voteType) }, { false },
        )
        // The pending-approval check uses a comment by the user with id me, matching this id.
        adapter.currentUserId = "me"
        adapter.isFlatMode = flat
        adapter.commentsList.submitList(items.map { CommentViewModel(it) })
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        // An exact 1080 by 4000 size followed by layout makes RecyclerView create holders for the
        // rows at once; without it, findViewHolderForAdapterPosition may return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        shadowOf(Looper.getMainLooper()).idle()
        return Rows(adapter, list, activity, actions, model)
    }

    /**
     * Finds a TextView in the row at a position; throws if that row has no holder.
     */
    private fun Rows.text(row: Int, id: Int): TextView = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById(id)

    @Test
    fun eachCommentGetsItsRowAndShowsWhatItHolds() {
        val ann = user("u1", "Ann", moderator = true)
        val rows = rows(
            VoteType.LIKE,
            comment("c1", "Hello all", user = ann, rank = Rank(LikeState.NONE.state, 0, 1500), replies = listOf("r1", "r2", "r3")),
            comment("c2", "Hi Ann", depth = 1, user = user("u2", "Bob")).apply { parentUserName = "Ann" },
            comment("c3", "gone", user = ann, status = CommentStatus.DELETED, deleted = true),
            comment("c4", "mine", user = user("me", "Me"), status = CommentStatus.PENDING, published = false),
            Comment.NEXT_PAGE_LOADING_MARKER,
        )
        // Five items, the marker included, give five rows.
        assertEquals(5, rows.adapter.itemCount)
        assertEquals("Ann", rows.text(0, R.id.landazo_core_name).text.toString())
        assertEquals("Hello all", rows.text(0, R.id.landazo_core_text_content).text.toString())
        // Rank(NONE, 0, 1500) has 1500 up votes, shortened to 1.5K.
        assertEquals("1.5K", rows.text(0, R.id.landazo_core_likes_count).text.toString())
        // A moderator is staff; the badge's word is upper case.
        assertEquals("STAFF", rows.text(0, R.id.landazo_core_tag).text.toString())
        assertEquals("Replying to Ann", rows.text(1, R.id.landazo_core_reply).text.toString())
        // c3 is deleted, so the removal text shows in its row.
        assertEquals("This message was deleted", rows.text(2, R.id.landazo_core_cause_removal).text.toString())
        // The writer alone sees that the comment waits for approval.
        assertEquals(View.VISIBLE, rows.text(3, R.id.landazo_core_moderation_status_message).visibility)
        assertEquals("Your comment is waiting for approval", rows.text(3, R.id.landazo_core_moderation_status_message).text.toString())
        // For the published comment by another user, the container of the message is hidden.
        assertEquals(View.GONE, (rows.text(0, R.id.landazo_core_moderation_status_message).parent as View).visibility)
        // All three replies show, two beyond the preview: the control hides them.
        rows.list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.landazo_view_more_replies).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CommentsActionType.HIDE_REPLIES, rows.model.commentActionLiveData.value!!.value!!.type)
        // The marker of the next page gets the loader row.
        val loader = rows.adapter.onCreateViewHolder(rows.list, rows.adapter.getItemViewType(4))
        assertNotNull(loader.itemView.findViewById<View>(R.id.landazo_core_load_more))
        rows.activity.finish()
    }

    @Test
    fun aLikeOverADislikeMovesBothCountsAndIsToldOnce() {
        // In Rank(DISLIKE, 4, 2) the second value is the down count and the third the up count, as
        // the later check on ranksUp and ranksDown shows.
        val rank = Rank(LikeState.DISLIKE.state, 4, 2)
        val rows = rows(VoteType.UPDOWN, comment("c1", "Vote", user = user("u1", "Ann"), rank = rank))
        rows.list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.landazo_core_cb_like).performClick()
        // A like over a dislike moves 2 up to 3 and 4 down to 3.
        assertEquals("3", rows.text(0, R.id.landazo_core_likes_count).text.toString())
        assertEquals("3", rows.text(0, R.id.landazo_core_dislikes_count).text.toString())
        assertEquals(listOf(CommentsActionType.RANK_LIKE), rows.actions.map { it.type })
        // Then the dislike is taken again: the like goes back, and only the dislike is told.
        rows.list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.landazo_core_cb_dislike).performClick()
        // After the second click the Rank object again holds 2 up and 4 down.
        assertEquals("2 4", "${rank.ranksUp} ${rank.ranksDown}")
        assertEquals("2", rows.text(0, R.id.landazo_core_likes_count).text.toString())
        assertEquals(listOf(CommentsActionType.RANK_LIKE, CommentsActionType.RANK_DISLIKE), rows.actions.map { it.type })
        rows.activity.finish()
    }

    @Test
    fun recommendVotesShowTheWordWithTheCountOnlyAboveNought() {
        val rows = rows(
            VoteType.RECOMMEND,
            comment("c1", "One", rank = Rank(0, 0, 12)),
            comment("c2", "Two", rank = Rank(0, 0, 0)),
        )
        // 12 is above zero, so it follows the word in parentheses; at zero only the word shows,
        // and the view stays visible.
        assertEquals("Recommend (12)", rows.text(0, R.id.landazo_core_likes_count).text.toString())
        assertEquals("Recommend", rows.text(1, R.id.landazo_core_likes_count).text.toString())
        assertEquals(View.VISIBLE, rows.text(1, R.id.landazo_core_likes_count).visibility)
        rows.activity.finish()
    }

    @Test
    fun aFlatReplyWithoutTextShowsNoTextOfTheRowBefore() {
        val rows = rows(
            VoteType.LIKE,
            comment("c2", "First reply", depth = 1),
            comment("c3", null, depth = 1, media = Content(null, ContentType.IMAGE, null, "img#1", 40, 30, null, null, null, null)),
            flat = true,
        )
        // The second reply takes over the first one's row.
        val holder = rows.list.findViewHolderForAdapterPosition(0)!!
        // Binding position 1 into the holder of position 0 checks that the text from the earlier
        // bind is hidden rather than left in place.
        rows.adapter.onBindViewHolder(holder, 1)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.landazo_core_text_content).visibility)
        rows.activity.finish()
    }

    @Test
    fun aNewCommentsTimeFadesFromTheBrandColourToGrey() {
        val rows = rows(VoteType.LIKE, comment("c1", "Just in").apply { isNewBlitzComment = true })
        // Four seconds of looper time let the colour change on a new comment's time finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(0xFF8E959E.toInt(), rows.text(0, R.id.landazo_core_created_time).currentTextColor)
        rows.activity.finish()
    }
}

/*
 * Builds BaseConversationViewModel as an anonymous subclass on a real CoreComponent, but routes
 * comment actions to an in-test CommentRepository that records each call as a line of text in
 * asked. The actions finish asynchronously, so the tests poll asked with waitFor, idling the main
 * looper between checks, before they assert order and content. Other tests read one-shot LiveData
 * events for the guidelines link, inspect the intent that a profile page starts, and drive a
 * RealtimeDataService with an in-test ConversationRepository. Each test builds its own model, and
 * model starts the local servers first.
 */
package landaZo.core.presentation.base

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import di.CoreComponent
import landaZo.common.options.theme.LandaZoThemeMode
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.data.remote.model.requests.MuteUserRequest
import landaZo.core.data.source.conversation.ConversationLiveDataSource
import androidx.lifecycle.MutableLiveData
import landaZo.core.data.source.profile.ProfileDataSource
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.OnlineViewingUsers
import landaZo.core.domain.repository.ConversationRepository
import landaZo.core.domain.usecase.RealtimeUseCase
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.utils.RealtimeDataService
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.usecase.DeleteCommentUseCase
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase
import landaZo.core.domain.usecase.SingleUseTokenUseCase
import landaZo.core.domain.usecase.MuteCommentUseCase
import landaZo.core.domain.usecase.ReportCommentUseCase
import landaZo.core.utils.WebSDKProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers

// The comment actions and links of the conversation screens' view models, on the SDK's own graph.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ConversationViewModelRulesTest {
    /**
     * Log of calls made to the in-test repositories; every write to it and the size check in
     * waitFor lock on it, since writes and reads may happen on different threads.
     */
    private val asked = mutableListOf<String>()
    /**
     * Records mute, report and delete with the ids the use cases pass in; the other members do
     * nothing or return null or an empty string.
     */
    private val comments = object : CommentRepository {
        override suspend fun markCommentViewed(userId: String?, commentId: String) {}
        override suspend fun muteUser(commentId: String?, request: MuteUserRequest) {
            synchronized(asked) { asked += "mute ${request.userId} $commentId" }
        }
        override suspend fun reportComment(postId: String?, request: ActionCommentRequest) {
            synchronized(asked) { asked += "report $postId ${request.messageId} ${request.userId}" }
        }
        override suspend fun setRealtimeAvailability(postId: String, data: RealtimeData, availability: RealTimeAvailability?) {}
        override suspend fun deleteComment(postId: String, request: ActionCommentRequest) {
            synchronized(asked) { asked += "delete $postId ${request.messageId}" }
        }
        override fun getComment(commentId: String, parentId: String?): Comment? = null
        override suspend fun cloudinarySign(postId: String, request: CloudinaryLoginRequest) = ""
    }

    /**
     * The live data source returns the given conversation, or null by default; contextId and the
     * event collaborators are properties, so they are set after construction.
     */
    private fun model(conversation: Conversation? = null): BaseConversationViewModel {
        LocalServers.start()
        val c = CoreComponent(ApplicationProvider.getApplicationContext(), "sp_rules")
        return object : BaseConversationViewModel(
            DeleteCommentUseCase(comments), MuteCommentUseCase(comments), ReportCommentUseCase(comments), GetUserIdUseCase(c.userRepository),
            GetUserSSOKeyUseCase(c.userRepository), SingleUseTokenUseCase(c.profileRepository as ProfileDataSource),
            c.getConfigUseCase, WebSDKProvider(), GetRelevantAdsWebViewData(c.abTestGroupRepository, c.getConfigUseCase),
            c.resourceProvider,
            c.preferences, c.authorizationRepository, c.dispatchers,
        ) {
            override val liveDataSource = ConversationLiveDataSource { MutableLiveData(conversation) }
        }.apply {
            contextId = "post-1"
            sendEventUseCase = c.sendEventUseCase
            sendErrorEventUseCase = c.sendErrorEventUseCase
            errorEventCreator = c.errorEventCreator
        }
    }

    /**
     * Published comment with id c1 whose author id is the given string; the empty string is the
     * authorless case used below.
     */
    private fun comment(userId: String) = Comment(
        emptyList(), false, false, 0, false, "c1", 0, null, null, null, 0, 0, null,
        CommentStatus.PUBLISHED, 0, userId, 0, true, null, null,
    )

    /**
     * Polls for up to five seconds until at least count calls are recorded, idling the main looper
     * every 20 ms so posted work runs; on timeout it returns without failing and leaves the
     * assertion to report it.
     */
    private fun waitFor(count: Int) {
        val end = System.currentTimeMillis() + 5_000
        while (synchronized(asked) { asked.size } < count && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun muteReportAndDeleteAskTheCommentsOfTheirAuthorAndPost() {
        val model = model()
        // The authorless comment leads to no mute call, so the u7 mute is the one call that
        // waitFor(1) sees.
        ShowMuteDialogAction(model, comment("")).invoke()
        ShowMuteDialogAction(model, comment("u7")).invoke()
        waitFor(1)
        ShowReportDialogAction(model, comment("u7")).invoke()
        waitFor(2)
        // The moderation menu's delete asks first; the comment goes when the dialog's button runs.
        BaseConversationViewModelOnModerationMenuCallActionDialog(model, comment("u7")).invoke()
        shadowOf(Looper.getMainLooper()).idle()
        // Opening the dialog records nothing yet.
        assertEquals(2, asked.size)
        // The outer value is the one-shot event and the inner one the dialog button's action;
        // calling it runs the delete.
        model.deleteDialogLiveData.value!!.value!!.invoke()
        waitFor(3)
        // The comment without an author is not muted.
        assertEquals(listOf("mute u7 c1", "report post-1 c1 u7", "delete post-1 c1"), asked)
    }

    @Test
    fun theGuidelinesLinkCarriesTheThemeAndIsTakenOnce() {
        val model = model()
        // true selects the dark theme; the link already has a query, so theme is appended with an
        // ampersand.
        BaseConversationViewModelSetupCommunityGuidelinesView(model, true).invoke("https://g.example/rules?lang=en")
        shadowOf(Looper.getMainLooper()).idle()
        val link = model.communityGuidelinesLiveData.value!!
        assertEquals("https://g.example/rules?lang=en&theme=dark", link.value)
        // Reading the event's value consumes it, so a second read gives null.
        assertNull(link.value)
        BaseConversationViewModelSetupCommunityGuidelinesView(model, false).invoke("https://g.example/rules")
        shadowOf(Looper.getMainLooper()).idle()
        // With no query string, theme follows a question mark.
        assertEquals("https://g.example/rules?theme=light", model.communityGuidelinesLiveData.value!!.value)
    }

    @Test
    fun aProfilePageOpensOnTheWebModulesAddressForTheUserAndTheme() {
        val model = model()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val params = WebSDKProvider.WebSDKParams(WebSDKProvider.WebModule.PROFILE, "sp_rules", "post-1", "u7", LandaZoThemeMode.DARK, true)
        // openProfileWebModule suspends, so runBlocking waits until it has started the activity.
        runBlocking { model.openProfileWebModule(false, params, activity) }
        val opened = shadowOf(activity).nextStartedActivity.data!!
        // Joins five query parameters in order: the PROFILE module appears as user-profile and
        // DARK as dark.
        assertEquals("user-profile sp_rules post-1 u7 dark", listOf("module_name", "spot_id", "post_id", "user_id", "theme").joinToString(" ") { opened.getQueryParameter(it)!! })
        // The flag adds the config key, empty.
        assertEquals("", opened.getQueryParameter(WebSDKProvider().configKey))
        // No single_use_ticket is added on this call.
        assertNull(opened.getQueryParameter("single_use_ticket"))
        activity.finish()
    }

    @Test
    fun theRealtimeServiceReadsItsPostAndTellsTheViewModels() {
        // Conversation for post-1 with c1 as its only comment; the model's live data source hands
        // it on, and the final assertion expects it on the model's realtime stream.
        val conversation = Conversation(listOf("c1"), linkedMapOf("c1" to comment("u7")), "post-1", false, 2, 1, 0, OWConversationSortOption.BEST, mutableMapOf(), null, null, null, false)
        val model = model(conversation)
        val read = object : ConversationRepository {
            override suspend fun getRealtimeData(postId: String, conversationId: String, timeStamp: Long, userId: String): RealtimeData {
                synchronized(asked) { asked += "realtime $postId $conversationId" }
                return RealtimeData(3, 1, 0, 1_060, 1_000, emptyList(), emptyList(), OnlineViewingUsers(2), emptyList())
            }
        }
        // RealtimeUseCase reads through the in-test ConversationRepository, uses the in-test
        // comments repository and gets the user id from a fresh component for the same spot.
        val service = RealtimeDataService(RealtimeUseCase(read, comments, GetUserIdUseCase(CoreComponent(ApplicationProvider.getApplicationContext(), "sp_rules").userRepository)), model.sharedPreferencesProvider)
        service.viewModels.add(model)
        val seen = mutableListOf<Int>()
        // Keeps only commentsCount of each emitted item, under a lock, since the test thread also
        // reads the list.
        val subscription = service.dataStream.subscribe { synchronized(seen) { seen += it.commentsCount } }
        service.start("post-1", 0, null)
        // waitFor(1) waits for the read to be recorded; the loop below then waits for the stream
        // to deliver.
        waitFor(1)
        val end = System.currentTimeMillis() + 5_000
        while (synchronized(seen) { seen.isEmpty() } && System.currentTimeMillis() < end) Thread.sleep(20)
        // Stop, dispose and idle the looper before asserting, so whatever stop posts is already
        // visible.
        service.stop()
        subscription.dispose()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one read, with the post id also passed as the conversation id.
        assertEquals(listOf("realtime post-1 post-1"), asked)
        // The stop's empty value does not reach the stream; the view models get the post's conversation.
        assertEquals(listOf(3), seen)
        assertEquals(conversation, model._onRealtimeStream.value)
        assertEquals("post-1", service.getPostId())
    }
}

package landaZo.core.presentation.base

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import landaZo.common.analytics.AnalyticsEventType
import landaZo.core.data.remote.ErrorEventKey
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.data.source.conversation.ConversationLiveDataSource
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.view.typingview.TypeViewState
import events.CommentActionEvent
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Content
import landaZo.core.domain.model.CommentMenuData
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.DeleteCommentUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase
import landaZo.core.domain.usecase.SingleUseTokenUseCase
import landaZo.core.domain.usecase.MuteCommentUseCase
import landaZo.core.domain.usecase.ReportCommentUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.utils.Event
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.WebSDKProvider
import landaZo.core.utils.coroutine.CoroutineDispatchers
import landaZo.core.presentation.base.reportComment as sendReport

/**
 * The base of the conversation screens' view models: the comment actions (menu, mute, report),
 * the community guidelines link, the profile pages and the web view ad, each run on this view model.
 */
internal abstract class BaseConversationViewModel(
    val deleteCommentUseCase: DeleteCommentUseCase,
    val muteCommentUseCase: MuteCommentUseCase,
    val reportCommentUseCase: ReportCommentUseCase,
    val getUserIdUseCase: GetUserIdUseCase,
    val getUserSSOKeyUseCase: GetUserSSOKeyUseCase,
    val singleUseTokenUseCase: SingleUseTokenUseCase,
    val getConfigUseCase: GetConfigUseCase,
    val webSDKProvider: WebSDKProvider,
    val getRelevantAdsWebViewData: GetRelevantAdsWebViewData,
    resourceProvider: ResourceProvider,
    val sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: CoroutineDispatchers,
) : BaseViewModel(sharedPreferencesProvider, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider) {
    val commentMenuLiveData = MutableLiveData<Event<CommentMenuData>>()
    val communityGuidelinesLiveData = MutableLiveData<Event<String>>()
    val adsWebViewDataLiveData = MutableLiveData<AdsWebViewData>()

    /** The delete confirmation that the screen shows: its positive button runs the action. */
    /** The conversation as the real-time service last saw it change, and whether others are typing. */
    val _onRealtimeStream = MutableLiveData<Conversation?>()
    val _typingViewState = MutableLiveData<TypeViewState>()

    /** Where the conversation of a post is kept for the screens to watch. */
    abstract val liveDataSource: ConversationLiveDataSource

    val deleteDialogLiveData = MutableLiveData<Event<() -> Unit>>()

    /** Runs the job as execute does: in the background, with its errors handled. */
    fun launch(job: suspend () -> Unit): Job = execute(job)

    suspend fun sendCommentEvent(eventType: AnalyticsEventType, comment: Comment) {
        sendEventUseCase.sendEvent(
            eventType,
            SendEventUseCase.EventData(
                getContextId(),
                messageId = comment.id,
                relatedMessageId = comment.parentId,
                userId = comment.userId,
            ),
        )
    }

    fun muteComment(comment: Comment) {
        if (comment.userId.isEmpty()) return
        launch { muteCommentInlinedLambda(comment.userId, comment) }
    }

    fun reportComment(comment: Comment) {
        launch { sendReport(comment) }
    }

    fun showDeleteDialog(comment: Comment) {
        deleteDialogLiveData.postValue(Event(BaseConversationViewModelShowDeleteDialog(this, comment)))
    }

    /** Sends the delete analytics event before the delete request. */
    suspend fun deleteComment(comment: Comment) {
        sendCommentEvent(AnalyticsEventType.COMMENT_DELETE_CLICKED, comment)
        deleteCommentUseCase.execute(DeleteCommentUseCase.DeleteCommentParams(getContextId(), comment.id))
    }

    /** The actions that the conversation's rows ask of the screen, each once. */
    val commentActionLiveData = MutableLiveData<Event<CommentActionEvent>>()

    /** The address of a link preview that a row asks to open. */
    val previewLinkLiveData = MutableLiveData<Event<String>>()

    private fun postAction(type: CommentsActionType, comment: Comment, data: Any? = null) =
        commentActionLiveData.postValue(Event(CommentActionEvent(type, comment, data)))

    fun showMoreReplies(comment: Comment) = postAction(CommentsActionType.SHOW_MORE_REPLIES, comment)
    fun showReplies(comment: Comment) = postAction(CommentsActionType.SHOW_HIDDEN_REPLIES, comment)
    fun hideReplies(comment: Comment) = postAction(CommentsActionType.HIDE_REPLIES, comment)
    fun onReadMoreClicked(comment: Comment) = postAction(CommentsActionType.READ_MORE, comment)
    fun openInAppMediaActivity(comment: Comment) = postAction(CommentsActionType.NAVIGATE_TO_COMMENT, comment)
    fun openPreviewLink(content: Content) = content.url?.let { previewLinkLiveData.postValue(Event(it)) }
    fun showRejectedCommentInfo(comment: Comment) = postAction(CommentsActionType.SHOW_REJECTED_INFO, comment)
    fun showPendingCommentInfo(comment: Comment) = postAction(CommentsActionType.SHOW_PENDING_INFO, comment)
    fun openUserActionsScreen(comment: Comment) = postAction(CommentsActionType.CALL_MENU, comment)
    fun openBrandCommentScreen(comment: Comment) = postAction(CommentsActionType.CALL_USER_NAME, comment)
    fun openReplyScreen(comment: Comment) = postAction(CommentsActionType.REPLY, comment)

    /** The key of a conversation screen's network errors. */
    class ConversationErrorKey : ErrorEventKey
}

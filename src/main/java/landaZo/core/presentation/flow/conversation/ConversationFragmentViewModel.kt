/*
 * Backs the conversation screen by turning the repository's per-spot comment stream into a
 * filtered list of `CommentItem`s, plus the message count, sort option and read-only state derived
 * from it. `onSpotIdSet` attaches the repository source to `comments` through
 * `ConversationObserver`, which applies each `Conversation` to this model's LiveData fields. Paged
 * loads go through `ConversationLoader`, whose requests pass through `getConversation` so the
 * current sort option is applied. The model adds itself to `RealtimeDataService.viewModels` on
 * construction and removes itself in `onCleared`. Most user actions and tracking calls run through
 * `execute` with `sendEventUseCase`.
 */
package landaZo.core.presentation.flow.conversation

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.Locale
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.options.theme.ThemeParams
import landaZo.core.CoreStringResources
import landaZo.core.android.configuration.AdditionalConfigurationProvider
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.data.cache.model.CommentsActionTypes
import landaZo.core.data.remote.NetworkErrorHandler
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.usecase.AddNewMessagesUseCase
import landaZo.core.domain.usecase.CustomizeViewUseCase
import landaZo.core.domain.usecase.DeleteCommentUseCase
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData
import landaZo.core.domain.usecase.GetShareLinkUseCase
import landaZo.core.domain.usecase.GetTypingAvailabilityUseCase
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase
import landaZo.core.domain.usecase.LoginPromptUseCase
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase
import landaZo.core.domain.usecase.MuteCommentUseCase
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.RankCommentUseCase
import landaZo.core.domain.usecase.RemoveBlitzUseCase
import landaZo.core.domain.usecase.RemoveTypingUseCase
import landaZo.core.domain.usecase.ReportCommentUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.ShouldShowBannersUseCase
import landaZo.core.domain.usecase.SingleUseTokenUseCase
import landaZo.core.domain.usecase.StartLoginFlowModeUseCase
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase
import landaZo.core.domain.usecase.UpdateExtractDataUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.domain.viewmodels.CommentItem
import landaZo.core.domain.viewmodels.CommentItemsList
import landaZo.core.presentation.base.BaseConversationViewModel
import landaZo.core.presentation.pagination.PaginationState
import landaZo.core.utils.CombinedLiveData
import landaZo.core.utils.ConversationLoader
import landaZo.core.utils.ConversationTimer
import landaZo.core.utils.Event2
import landaZo.core.utils.RealtimeDataService
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.WebSDKProvider
import landaZo.core.utils.coroutine.CoroutineDispatchers
import landaZo.core.view.onlineusersviewingcounter.OnlineUsersViewingCounter

private typealias CommentsList = List<CommentItemsList>

/**
 * Most constructor dependencies are only forwarded to `BaseConversationViewModel`; just the few
 * declared `private val` are used directly here.
 */
class ConversationFragmentViewModel(
    private val markedViewedCommentUseCase: MarkedViewedCommentUseCase,
    private val addNewMessagesUseCase: AddNewMessagesUseCase,
    private val readingEventHelper: ConversationTimer,
    private val loginPromptUseCase: LoginPromptUseCase,
    private val resourceProvider: ResourceProvider,
    viewActionCallbackUseCase: ViewActionCallbackUseCase,
    customizeViewUseCase: CustomizeViewUseCase,
    getAdProviderTypeUseCase: GetAdProviderTypeUseCase,
    shouldShowBannersUseCase: ShouldShowBannersUseCase,
    getRelevantAdsWebViewData: GetRelevantAdsWebViewData,
    rankCommentUseCase: RankCommentUseCase,
    startLoginUIFlowUseCase: StartLoginUIFlowUseCase,
    conversationUseCase: GetConversationUseCase,
    reportCommentUseCase: ReportCommentUseCase,
    getShareLinkUseCase: GetShareLinkUseCase,
    deleteCommentUseCase: DeleteCommentUseCase,
    muteCommentUseCase: MuteCommentUseCase,
    removeTypingUseCase: RemoveTypingUseCase,
    getTypingAvailabilityUseCase: GetTypingAvailabilityUseCase,
    singleUseTokenUseCase: SingleUseTokenUseCase,
    networkErrorHandler: NetworkErrorHandler,
    removeBlitzUseCase: RemoveBlitzUseCase,
    profileFeatureAvailabilityUseCase: ProfileFeatureAvailabilityUseCase,
    getUserIdUseCase: GetUserIdUseCase,
    getUserSSOKeyUseCase: GetUserSSOKeyUseCase,
    getConfigUseCase: GetConfigUseCase,
    observeNotificationCounterUseCase: ObserveNotificationCounterUseCase,
    commentRepository: CommentRepository,
    authorizationRepository: AuthorizationRepository,
    dispatchers: CoroutineDispatchers,
    sharedPreferencesProvider: SharedPreferencesProvider,
    webSDKProvider: WebSDKProvider,
    startLoginFlowModeUseCase: StartLoginFlowModeUseCase,
    updateExtractDataUseCase: UpdateExtractDataUseCase,
    additionalConfigurationProvider: AdditionalConfigurationProvider,
    private val realtimeDataService: RealtimeDataService
) : BaseConversationViewModel(
    customizeViewUseCase,
    conversationUseCase,
    deleteCommentUseCase,
    muteCommentUseCase,
    reportCommentUseCase,
    getShareLinkUseCase,
    removeTypingUseCase,
    getTypingAvailabilityUseCase,
    removeBlitzUseCase,
    getUserIdUseCase,
    getUserSSOKeyUseCase,
    observeNotificationCounterUseCase,
    singleUseTokenUseCase,
    commentRepository,
    getConfigUseCase,
    profileFeatureAvailabilityUseCase,
    rankCommentUseCase,
    startLoginUIFlowUseCase,
    webSDKProvider,
    getAdProviderTypeUseCase,
    shouldShowBannersUseCase,
    getRelevantAdsWebViewData,
    startLoginFlowModeUseCase,
    realtimeDataService,
    viewActionCallbackUseCase,
    updateExtractDataUseCase,
    additionalConfigurationProvider,
    resourceProvider,
    networkErrorHandler,
    sharedPreferencesProvider,
    authorizationRepository,
    dispatchers
) {
    // Set before a reload so the next non-null conversation can report where this comment landed;
    // `ConversationObserver` reads it once and then resets it to null.
    var pendingComment: Comment? = null

    // The online viewer counter starts from 0.
    val onlineUsersCounter = OnlineUsersViewingCounter(0)

    // The repository LiveData currently attached to `comments`, kept so the next `onSpotIdSet` can
    // detach it.
    private var commentsSource: LiveData<*>? = null

    override fun onSpotIdSet(spotId: String?) {
        super.onSpotIdSet(spotId)
        // The previous source is removed before adding the new one so that a repeated or changed
        // spot id does not leave a second observer attached.
        commentsSource?.let { comments.removeSource(it) }
        // A fresh repository stream is requested for each spot id, and its updates are fed to
        // `ConversationObserver` rather than copied straight into `comments`.
        val source = commentRepository.observeComments(spotId)
        comments.addSource(source,
            ConversationObserver(comments, this)
        )
        commentsSource = source
    }

    // Network failures are reported to the loader's handler as `NETWORK_ERROR`, after the base
    // class has handled them.
    override fun onNetworkError(error: Throwable) {
        super.onNetworkError(error)
        conversationLoader.conversationHandler.onError(
            error,
            ConversationErrorType.NETWORK_ERROR
        )
    }

    // Every other failure is reported as `ANOTHER_ERROR`, so the loader can tell it apart from a
    // network problem.
    override fun onGenericError(error: Throwable) {
        super.onGenericError(error)
        conversationLoader.conversationHandler.onError(
            error,
            ConversationErrorType.ANOTHER_ERROR
        )
    }

    // Clears `req` and restarts loading through the loader's handler, using params built by
    // `createParams(0)`.
    override fun reloadConversation() {
        req = false
        conversationLoader.conversationHandler.load(conversationLoader.createParams(0))
    }

    val disposables = io.reactivex.rxjava3.disposables.a()
    // Shared with `conversationLoader`, which receives this same instance in its constructor.
    val paginationState = MutableLiveData<PaginationState>()
    // Holds the position of `pendingComment` within the conversation's unfiltered `commentsIds`;
    // `indexOf` yields -1 when the id is absent.
    val pendingCommentIndex = MutableLiveData<Int>()

    // Fed only by `ConversationObserver`, which clamps counts below 1 to 0.
    val messagesCount = MutableLiveData<Int>()

    // Holds the count rendered as display text; each `messagesCount` change is formatted by
    // `CommentsCountObserver`.
    val commentsCountText: MediatorLiveData<String> =
        MediatorLiveData<String>().apply {
            addSource(
                messagesCount,
                CommentsCountObserver(this, this@ConversationFragmentViewModel)
            )
        }

    // Every load the loader triggers is copied with the sort option current at call time, so a
    // loader request never carries a stale sort.
    val getConversation: (params: GetConversationUseCase.InParams) -> (Unit) =
        { params: GetConversationUseCase.InParams ->
            loadConversation(params.copy(sortOption = currentSortOption))
        }

    // The loader calls back into `getConversation`, so all of its paging ends up in
    // `loadConversation`.
    val conversationLoader = ConversationLoader(getConversation, paginationState)

    // Receives only filtered items from `ConversationObserver`, or an empty list when the
    // conversation is null.
    val comments: MediatorLiveData<CommentsList> = MediatorLiveData()
    // Set by `applySortOption`, and by `ConversationObserver` when it adopts the server's
    // `sortBy`.
    val sortOptionLiveData: MutableLiveData<OWConversationSortOption> = MutableLiveData()
    val refreshEvent: MutableLiveData<Event2<Unit>> = MutableLiveData()
    val loginPromptTriggerLiveData = MutableLiveData<Boolean>()

    // True only when a prompt was requested, a user is known and that user is not registered; a
    // null trigger or a null user gives false.
    val shouldDisplayLoginPromptLiveData =
        CombinedLiveData(
            loginPromptTriggerLiveData,
            currentUser
        ) { shouldDisplayLoginPrompt, currentUser ->
            return@CombinedLiveData (
                    shouldDisplayLoginPrompt == true &&
                            currentUser != null &&
                            !currentUser.registered
                    )
        }

    // True when read-only unless the count is exactly 0. For example, read-only with 5 messages
    // gives true, read-only with 0 gives false, and a null count still gives true.
    val showReadOnlyDisclaimerLiveData =
        CombinedLiveData(
            readOnlyLiveData,
            messagesCount
        ) { isReadOnly, messagesCount ->
            return@CombinedLiveData (
                    isReadOnly == true &&
                            (messagesCount == null || messagesCount != 0)
                    )
        }

    // Starts as `BEST` and is overwritten by user choice or by the server's `sortBy`.
    var currentSortOption: OWConversationSortOption = OWConversationSortOption.BEST

    init {
        // Register with the realtime service and listen to its updates
        val viewModels = realtimeDataService.viewModels
        // The containment check keeps this instance from appearing twice in the shared list.
        if (!viewModels.contains(this)) {
            viewModels.add(this)
        }
        disposables.b(realtimeDataService.realtimeDataObservable.subscribe(RealtimeDataConsumer(this)))
    }

    companion object {
        /**
         * The values are passed positionally in the order commentId, clicked, rootCommentId, which
         * differs from this function's parameter order.
         */
        private fun buildSendEventParams(
            viewModel: ConversationFragmentViewModel,
            commentId: String,
            rootCommentId: String? = null,
            clicked: String? = null
        ) = SendEventUseCase.EventData(
            commentId,
            clicked,
            rootCommentId
        )

        /**
         * A comment counts as hidden when it is muted, deleted or reported. A hidden comment with
         * replies is hidden only if every reply is present in the map and hidden in turn,
         * recursively. For example, a deleted root with one muted reply gives true, but if that
         * reply is missing from the map or visible the result is false. A visible comment gives
         * false whatever its replies are.
         */
        private fun isHiddenWithReplies(comment: Comment, comments: Map<String, Comment>): Boolean {
            val isHidden = comment.isMuted || comment.deleted || comment.isReported
            if (comment.repliesIds.isNullOrEmpty()) {
                return isHidden
            }
            // if the parent is hidden, check all replies are hidden as well
            if (isHidden) {
                // The `?: true` covers the null case, but the empty-or-null check above has
                // already returned for it.
                return comment.repliesIds?.all { id ->
                    val childComment = comments[id]

                    childComment != null && isHiddenWithReplies(childComment, comments)
                } ?: true
            }
            return isHidden
        }
    }

    // Removes itself from the realtime service before the base class clears, matching the
    // registration in `init`.
    override fun onCleared() {
        realtimeDataService.removeViewModel(this)
        disposables.g()
        super.onCleared()
    }

    fun setCurrentSortOption(sortOption: OWConversationSortOption?) {
        // A null argument keeps the current option, which then equals itself, so nothing reloads.
        val selectedSortOption = sortOption ?: currentSortOption
        if (selectedSortOption != currentSortOption) {
            currentSortOption = selectedSortOption
            // Reloads from the first page with a count of 16 and `source = true`. Unlike
            // `applySortOption`, it leaves `sortOptionLiveData` untouched.
            val inParams = GetConversationUseCase.InParams(
                contextId = contextId,
                offset = 0,
                source = true,
                sortOption = selectedSortOption,
                count = 16
            )
            conversationLoader.conversationHandler.load(inParams)
        }
    }

    fun applySortOption(sortOption: OWConversationSortOption, fromUserInteraction: Boolean) {
        // A user tap always reloads, even when the option is unchanged. A programmatic call with
        // the same option only fetches new messages for the context.
        if (fromUserInteraction || currentSortOption != sortOption) {
            sortOptionLiveData.value = sortOption
            currentSortOption = sortOption
            conversationLoader.conversationHandler.load(
                GetConversationUseCase.InParams(
                    contextId = contextId,
                    offset = 0,
                    source = true,
                    sortOption = sortOption,
                    count = 16,
                    isInConversationState = true
                )
            )
        } else {
            execute {
                addNewMessagesUseCase.invoke(contextId)
            }
        }
    }

    private class ConversationObserver(
        private val comments: MutableLiveData<CommentsList>,
        private val conversationFragmentViewModel: ConversationFragmentViewModel
    ) : Observer<Conversation?> {
        /**
         * Runs on every repository update and posts each result, because it writes through
         * `postValue`.
         */
        override fun onChanged(conversation: Conversation?) {
            conversationFragmentViewModel.conversationLiveData.postValue(conversation)
            if (conversation == null) {
                comments.postValue(emptyList())
                return
            }

            // Set sort option based on server response.
            if (conversationFragmentViewModel.sortOptionLiveData.value == null
                || conversationFragmentViewModel.sortOptionLiveData.value != conversationFragmentViewModel.currentSortOption
            ) {
                // If the LiveData is unset or disagrees with the local option, the server's
                // `sortBy` wins. For example, with local `BEST` and an unset LiveData, a response
                // sorted by another option replaces `BEST`.
                conversationFragmentViewModel.currentSortOption = conversation.sortBy
                conversationFragmentViewModel.sortOptionLiveData.postValue(
                    conversationFragmentViewModel.currentSortOption
                )
            }

            conversation.extractData?.let { extractData ->
                if (conversationFragmentViewModel.shouldUpdateExtractData) {
                    conversationFragmentViewModel.extractDataLiveData.postValue(
                        extractData
                    )
                    conversationFragmentViewModel.shouldUpdateExtractData = false
                }
            }

            conversationFragmentViewModel.conversationLoader.conversationData.postValue(conversation)
            // `hasNext` from each response decides whether more pages remain.
            conversationFragmentViewModel.hasNext = conversation.hasNext
            val conversationMessagesCount = conversation.messagesCount
            val messagesCountLiveData = conversationFragmentViewModel.messagesCount
            // Counts outside 1..Int.MAX_VALUE, meaning 0 or negative, post 0. For example, -2
            // posts 0 and 12 posts 12.
            if (conversationMessagesCount !in (1..Int.MAX_VALUE)) {
                messagesCountLiveData.postValue(0)
            } else {
                messagesCountLiveData.postValue(conversation.messagesCount)
            }

            val ids = conversation.commentsIds

            // The pending comment is cleared on the first non-null conversation, even when `ids`
            // is empty and no index is posted.
            conversationFragmentViewModel.pendingComment?.let {
                conversationFragmentViewModel.pendingComment = null
                if (!ids.isNullOrEmpty()) {
                    conversationFragmentViewModel.pendingCommentIndex.postValue(ids.indexOf(it.id))
                }
            }

            // The config may still be null here, and it is passed into each `CommentItem` as it
            // is.
            val config = conversationFragmentViewModel.config.value

            // Collects root comments whose whole thread is hidden. Ids missing from
            // `commentsMapper` are skipped.
            val hiddenWithRepliesIds = ids.filter() { id ->
                val comment = conversation.commentsMapper[id]

                comment != null && comment.isRootComment && isHiddenWithReplies(
                    comment,
                    conversation.commentsMapper
                )
            }

            // Drops those fully hidden roots and every reply whose `rootComment` is one of them.
            // For example, if deleted root A has replies B (muted) and C (reported), then A, B and
            // C are all removed. If C were visible, all three would stay.
            val commentsIds = ids.filter() { id ->
                val comment = conversation.commentsMapper[id]

                comment != null
                        && !when (comment.isRootComment) {
                    true -> hiddenWithRepliesIds.contains(comment.id)
                    false -> {
                        // A reply with no `rootComment` is kept.
                        comment.rootComment?.let { rootId ->
                            hiddenWithRepliesIds.contains(rootId)
                        } ?: false
                    }
                }
            }

            // Mapping and `mapNotNull` keep the `commentsIds` order while wrapping each comment
            // with the current config.
            val commentsList: List<CommentItem> = commentsIds
                .map { conversation.commentsMapper[it] }
                .mapNotNull {
                    it?.let {
                        CommentItem(it, config)
                    }
                }

            comments.postValue(commentsList)
            conversationFragmentViewModel.communityQuestionLiveData.postValue(conversation.communityQuestion)

            // Read-only state follows each response, and it feeds
            // `showReadOnlyDisclaimerLiveData`.
            conversationFragmentViewModel.setReadOnly(conversation.readOnly)
        }
    }

    override fun handleCommentsAction(context: Context?, commentsAction: CommentsAction, themeParams: ThemeParams) {
        // The base class handles the action first; only the four types below get extra handling
        // here, and every other type is ignored.
        super.handleCommentsAction(context, commentsAction, themeParams)
        val comment = commentsAction.comment

        when (commentsAction.type) {
            CommentsActionTypes.LoadMore -> {
                // Loads the next page of replies under this comment, starting at its `offset` with
                // 15 items, and with `source = false` unlike the top-level reloads.
                loadConversation(
                    GetConversationUseCase.InParams(
                        contextId = contextId,
                        offset = comment.offset,
                        source = false,
                        sortOption = currentSortOption,
                        parentId = comment.id,
                        count = 15
                    )
                )
                val commentId = comment.id
                val parentId = comment.parentId
                execute {
                    sendEventUseCase.sendEvent(
                        type = AnalyticsEventType.LOAD_MORE_REPLIES_CLICKED,
                        data = buildSendEventParams(
                            viewModel = this,
                            commentId = contextId,
                            rootCommentId = parentId,
                            clicked = commentId
                        )
                    )
                }
            }
            // Toggling replies open or closed is delegated to the repository, whose change then
            // reaches `comments` through the observed source.
            CommentsActionTypes.ShowMoreRepliesToggle -> execute {
                commentRepository.showHiddenReplies(contextId, comment)
            }
            CommentsActionTypes.ShowLessRepliesToggle -> {
                execute {
                    commentRepository.hideReplies(contextId, comment)
                }

                val commentId = comment.id
                val parentId = comment.parentId
                execute {
                    // For this event the comment's own id goes in as the root and `parentId` as
                    // the clicked value, the reverse of the load-more event.
                    sendEventUseCase.sendEvent(
                        type = AnalyticsEventType.HIDE_MORE_REPLIES_CLICKED,
                        data = buildSendEventParams(
                            viewModel = this,
                            commentId = contextId,
                            rootCommentId = commentId,
                            clicked = parentId
                        )
                    )
                }
            }
            CommentsActionTypes.MarkCommentViewed -> {
                val commentId = comment.id
                execute {
                    // Marks a single comment of this context as viewed through its use case.
                    markedViewedCommentUseCase.execute(
                        MarkedViewedCommentUseCase.MarkViewedRequest(contextId, commentId)
                    )
                }
            }
            else -> {}
        }
    }

    // Sends a conversation-viewed event of the given type together with the caller's message
    // total.
    fun trackConversationViewed(eventType: AnalyticsEventType, totalMessage: Int) {
        execute {
            sendEventUseCase.sendEvent(
                eventType,
                SendEventUseCase.EventData(
                    contextId,
                    msgCount = totalMessage
                )
            )
        }
    }

    fun trackCreateOrReplyMessageEvent(
        messageId: String,
        rootCommentId: String,
        type: String
    ) {
        execute {
            // Always sends `CREATE_MESSAGE_CLICKED` with sort type fixed to "main"; the caller's
            // `type` becomes the item type.
            sendEventUseCase.sendEvent(
                type = AnalyticsEventType.CREATE_MESSAGE_CLICKED,
                data = SendEventUseCase.EventData(
                    contextId,
                    messageId,
                    rootCommentId,
                    sortType = "main",
                    itemType = type
                )
            )
        }
    }

    fun trackFullConversationAdClosed() {
        execute {
            sendEventUseCase.sendEvent(
                type = AnalyticsEventType.FULL_CONVERSATION_AD_CLOSE_CLICKED,
                data = buildSendEventParams(this, contextId)
            )
        }
    }

    fun trackSortClickedEvent() {
        execute {
            sendEventUseCase.sendEvent(
                type = AnalyticsEventType.SORT_BY_OPENED,
                data = SendEventUseCase.EventData(contextId)
            )
        }
    }

    // Reports the sort option in lowercase, using `Locale.ROOT` so the device locale cannot change
    // the casing.
    fun trackSortTypedClickedEvent() {
        execute {
            sendEventUseCase.sendEvent(
                type = AnalyticsEventType.SORT_BY_CLICKED,
                data = SendEventUseCase.EventData(
                    contextId,
                    sortType = currentSortOption.name.lowercase(Locale.ROOT)
                )
            )
        }
    }

    // Records a `READING` event for the context when the screen turns off.
    fun onScreenTurnedOff() {
        execute {
            sendEventUseCase.sendEvent(
                type = AnalyticsEventType.READING,
                data = SendEventUseCase.EventData(contextId)
            )
        }
    }

    private class CommentsCountObserver(
        private val data: MediatorLiveData<String>,
        private val model: ConversationFragmentViewModel
    ) : Observer<Int> {
        /**
         * Formats the count into the string resource and posts it to `commentsCountText`.
         */
        override fun onChanged(value: Int?) {
            val comments =
                model.resourceProvider.getString(CoreStringResources.landazo_core_comments_count)
                    .format(value)
            data.postValue(comments)
        }
    }
}

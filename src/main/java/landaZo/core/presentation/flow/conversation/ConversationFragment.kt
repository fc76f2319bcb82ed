/*
 * Builds and drives a conversation screen: it reads options and a launch action from its
 * arguments, inflates a themed layout, wires up the comment list, the sort spinner, the realtime
 * typing controller and the click listeners, then subscribes to the view model's live data so the
 * screen reacts to comments, errors, loading and navigation events. onAttach supplies the view
 * model factory and advertisement manager, onCreate parses conversationOptions and themeParams,
 * and onViewCreated relies on both having been set. Comment lists reach the adapter only between
 * onResume and onPause, through commentsObserver, which always appends a full-conversation ad
 * marker item. StateController switches between the list, empty and error panels, toggles whether
 * the toolbar can collapse, and adds or removes the pagination loading row. The selected sort and
 * the closed state of the full-conversation ad are written to the saved-state bundle and read back
 * when the view is recreated.
 */
package landaZo.core.presentation.flow.conversation

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout

import landaZo.common.SPViewSourceType
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.customui.CustomizableViewType
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.ThemeParams
import landaZo.core.AnimIds
import landaZo.core.DrawableIds
import landaZo.core.LayoutIds
import landaZo.core.LandaZoSdkManager
import landaZo.core.CoreStringResources
import landaZo.core.ViewIds
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.viewmodels.CommentItem
import landaZo.core.presentation.base.BaseMvvmFragment
import landaZo.core.presentation.base.ViewModelObserver
import landaZo.core.presentation.flow.comment.CommentCreationActivity
import landaZo.core.utils.ConversationViewHelper
import landaZo.core.utils.Event
import landaZo.core.utils.ThemeUtils
import landaZo.core.utils.dpToPx
import landaZo.core.view.SPCollapsingToolbarLayout
import landaZo.core.view.SortSpinner
import landaZo.core.view.UserOnlineIndicatorView
import landaZo.core.view.notificationsview.NotificationAnimationController
import landaZo.core.view.onlineusersviewingcounter.OnlineViewingUsersCounterView
import landaZo.core.view.typingview.RealTimeAnimationController
import landaZo.core.view.typingview.RealTimeLayout

/**
 * Passes its layout id to BaseMvvmFragment but overrides onCreateView, so the layout is actually
 * inflated through a themed inflater.
 */
internal class ConversationFragment : BaseMvvmFragment<ConversationFragmentViewModel>(LayoutIds.landazo_core_fragment_conversation) {

    /**
     * Created in onViewCreated and null before that; setLoadingMore and commentsObserver do
     * nothing to the list while it is null.
     */
    private var adapter: ConversationAdapter? = null
    /**
     * Stays null when themeWrapperLazy yields null, in which case the spinner has no adapter and
     * onSaveInstanceState saves a null sort.
     */
    private var sortOptionsAdapter: SortOptions? = null
    private var realTimeAnimationController: RealTimeAnimationController? = null
    /**
     * Passed as the second argument to submitList each time commentsObserver receives a new list.
     */
    private var isLoading: Boolean = false
    /**
     * Assigned in onCreate from the arguments bundle; any read before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var conversationOptions: ConversationOptions
    /**
     * Starts as DEFAULT and is replaced in onCreate; themeWrapperLazy reads it on its first access
     * only, so that access must come after onCreate or the default theme stays fixed for this
     * fragment.
     */
    private var themeParams: ThemeParams = ThemeParams.DEFAULT

    /**
     * Evaluated at most once per fragment instance; when the let receiver is null the wrapper is
     * null, onCreateView then returns no view and the sort adapter is never created.
     */
    private val themeWrapperLazy: ContextThemeWrapper? by lazy {
        com.dratemex.mobile.client.android.player.ui.util.LocalizedContext.f(this@ConversationFragment.requireActivity())?.let {
            ContextThemeWrapper(it, ThemeUtils.getThemeStyle(it, themeParams))
        }
    }

    private val resultRequestCode = 87

    /**
     * Written to and read back from the saved-state bundle, so the closed state of the
     * full-conversation ad survives recreation.
     */
    private var fullConvAdClosed = false

    private var appBarOffset = 0

    /**
     * Only values above zero are applied by scrollOffsetListener; zero or negative offsets leave
     * the list where it stopped.
     */
    private var scrollOffset = 0

    // Applies the pending scroll offset once the list has stopped scrolling
    private val scrollOffsetListener = object : RecyclerView.OnScrollListener() {
        // The listener unregisters itself on the first idle state, so each registration applies
        // the offset at most once, e.g. an offset of 120 scrolls the list down by 120 pixels a
        // single time.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.removeOnScrollListener(this)
                if (scrollOffset > 0) {
                    recyclerView.scrollBy(0, scrollOffset)
                }
            }
        }
    }

    /**
     * Scoped to this fragment, so the same view model instance survives configuration changes;
     * viewModelFactory must already be assigned, which onAttach does when the SDK instance is
     * present.
     */
    override fun getViewModel(): ConversationFragmentViewModel =
        ViewModelProvider(this, viewModelFactory).get(ConversationFragmentViewModel::class.java)

    /**
     * Injection runs before super.onAttach so the factory and advertisement manager exist before
     * any lifecycle callback needs them; if sdk is null neither field is assigned here.
     */
    override fun onAttach(context: Context) {
        LandaZoSdkManager.instance.injectCore(requireContext())
        LandaZoSdkManager.instance.sdk?.let {
            viewModelFactory = it.viewModelFactoryProvider.get()
            advertisementManager = it.getAdvertisement()
        }
        super.onAttach(context)
    }

    /**
     * Reads options from the nested bundle under BUNDLE_CONV_OPTIONS; a missing bundle is handed
     * to fromBundle as null. openedByPublisher falls back to false when there are no arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        conversationOptions = ConversationOptions.fromBundle(arguments?.getBundle(BUNDLE_CONV_OPTIONS))
        openedByPublisher = arguments?.getBoolean(BUNDLE_CONV_FRAGMENT_OPENED_BY_PUBLISHER) ?: false
        themeParams = conversationOptions.themeParams
    }

    /**
     * Cloning the inflater with the theme wrapper makes every view in the layout pick up the theme
     * chosen from themeParams.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = themeWrapperLazy?.let {
        inflater.cloneInContext(it)
    }?.inflate(LayoutIds.landazo_core_fragment_conversation, container, false)

    /**
     * Taken from the arguments in onCreate and forwarded to CommentCreationActivity by both
     * comment creation methods.
     */
    private var openedByPublisher = false

    // Set once the launch action from the arguments has run for this fragment instance.
    private var launchActionHandled = false

    /**
     * Order matters here: launch action or restored state first, then views, adapter and
     * listeners, then observers, and only then the options and publisher-app fetch that depend on
     * the view model being configured.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // True only when the argument action is OPEN_FROM_PUBLISHER_APP; a restored sort below
        // resets it so a recreated screen does not fetch again and jump to the top.
        var openFromPublisherApp = false
        arguments?.let { args ->
            val action: UserActionEventType? = com.google.android.play.core.appupdate.d.i(
                args, BUNDLE_USER_ACTION, UserActionEventType::class.java)
            openFromPublisherApp = action == UserActionEventType.OPEN_FROM_PUBLISHER_APP
        }

        // savedInstanceState is also null when the view is rebuilt from the back stack, so
        // launchActionHandled is what stops the launch action from running a second time on the
        // same instance.
        if (savedInstanceState == null && !launchActionHandled) {
            launchActionHandled = true
            val userAction: UserActionEventType? = arguments?.let {
                com.google.android.play.core.appupdate.d.i(it, BUNDLE_USER_ACTION, UserActionEventType::class.java)
            }
            if (userAction != null) {
                when (userAction) {
                    // Opens the comment editor straight away; the options are parsed again from
                    // the same arguments bundle rather than taken from conversationOptions.
                    UserActionEventType.ADD_COMMENT -> {
                        val commentInfo: CreateCommentInfo? = arguments?.let {
                            com.google.android.play.core.appupdate.d.h(it, BUNDLE_CREATE_COMMENT, CreateCommentInfo::class.java)
                        }
                        startCommentCreation(commentInfo, ConversationOptions.fromBundle(arguments?.getBundle(BUNDLE_CONV_OPTIONS)))
                    }
                    UserActionEventType.REPLY_COMMENT -> {
                        val replyInfo: ReplyCommentInfo? = arguments?.let {
                            com.google.android.play.core.appupdate.d.h(it, BUNDLE_REPLY_COMMENT, ReplyCommentInfo::class.java)
                        }
                        startReplyCreation(replyInfo, ConversationOptions.fromBundle(arguments?.getBundle(BUNDLE_CONV_OPTIONS)))
                    }
                    // A blitz launch switches the sort to NEWEST.
                    UserActionEventType.OPEN_BLITZ -> {
                        viewModel.updateSortOption(OWConversationSortOption.NEWEST, true)
                    }
                    else -> Unit
                }
            } else {
                // With no launch action, a comment passed to newInstance becomes the view model's
                // preselected comment; without one nothing changes.
                val comment: Comment? = arguments?.let {
                    com.google.android.play.core.appupdate.d.h(it, BUNDLE_COMMENT, Comment::class.java)
                }
                comment?.let {
                    viewModel.preselectedComment = it
                }
            }
        } else if (savedInstanceState != null) {
            // The restored sort is applied only when the repository holds no conversation for this
            // post yet, so an already loaded conversation keeps its current order.
            if (savedInstanceState.containsKey(BUNDLE_SORT_TYPE)) {
                val sort: OWConversationSortOption? = com.google.android.play.core.appupdate.d.i(
                    savedInstanceState, BUNDLE_SORT_TYPE, OWConversationSortOption::class.java)
                val savedPostId = viewModel.getPostId()
                if (viewModel.conversationRepository.getConversationLiveData(savedPostId).value == null) {
                    viewModel.setInitialSortOption(sort)
                }
                openFromPublisherApp = false
            }
            // Absent key leaves fullConvAdClosed at its false default.
            if (savedInstanceState.containsKey(BUNDLE_FULL_CONV_AD_CLOSED_PARAM)) {
                fullConvAdClosed =
                    savedInstanceState.getBoolean(BUNDLE_FULL_CONV_AD_CLOSED_PARAM)
            }
        }

        // Made visible unconditionally each time the view is created.
        requireView().findViewById<View>(ViewIds.layoutConversationInfo).visibility = View.VISIBLE

        // VIEWED when the conversation was opened by the publisher, MAIN_VIEWED otherwise; a
        // missing count is sent as 0.
        viewModel.trackConversationViewed(
                if (arguments?.getBoolean(BUNDLE_CONV_OPENED_BY_PUBLISHER) == true) {
                    AnalyticsEventType.VIEWED
                } else {
                    AnalyticsEventType.MAIN_VIEWED
                }, arguments?.getInt(BUNDLE_TOTAL_MESSAGE_COUNT) ?: 0)

        // Bound to the fragment lifecycle, so it follows the fragment rather than the view.
        realTimeAnimationController = RealTimeAnimationController(lifecycle,
                requireView().findViewById<RealTimeLayout>(ViewIds.llRealtimeLayout),
                ViewIds.llTypingLayout,
                ViewIds.tvTypingView,
                ViewIds.tvTypingCount,
                ViewIds.tvBlitz,
                setupAnimationController1(this@ConversationFragment),
                setupAnimationController2(this@ConversationFragment))

        val abLayout = requireView().findViewById<AppBarLayout?>(ViewIds.abToolbar)
        abLayout?.addOnOffsetChangedListener(AppBarOffsetChangedListener(this@ConversationFragment))

        // Every adapter callback is built by a helper that receives this fragment, so the
        // callbacks act on the fragment's current state.
        adapter = ConversationAdapter(
                onAdClosed = initAdapter1(this@ConversationFragment),
                conversationViewHelper = ConversationViewHelper(requireContext()),
                themeParams = themeParams,
                onRetryDownloadClick = initAdapter4(this@ConversationFragment),
                viewModel = viewModel,
                onAddMediaClick = initAdapter2(this@ConversationFragment),
                onOpenFullScreenAd = initAdapter3(this@ConversationFragment),
                onLinkClickInListener = initAdapter5(this@ConversationFragment),
                onClickFormattedTextHintListener = initAdapter6(this@ConversationFragment),
                onShowActionListener = initAdapter7(this@ConversationFragment))

        // Observes data changes on the adapter that was just created; a new adapter and observer
        // are made each time the view is created.
        adapter?.registerAdapterDataObserver(ConversationAdapterDataObserver(this@ConversationFragment))

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srConversation).setOnRefreshListener(ConversationRefreshListener(this@ConversationFragment))
        requireView().findViewById<RecyclerView>(ViewIds.rvConversation).addOnScrollListener(ConversationScrollListener(this@ConversationFragment))
        // Item change animations are turned off so in-place updates, such as the loading row,
        // redraw without a cross-fade.
        requireView().findViewById<RecyclerView>(ViewIds.rvConversation).apply {
            setHasFixedSize(true)
            adapter = this@ConversationFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        // The array order BEST, NEWEST, OLDEST is what onSaveInstanceState indexes with the
        // spinner position, e.g. position 1 saves NEWEST.
        themeWrapperLazy?.let { themeWrapperLazy ->
            sortOptionsAdapter = SortOptions(
                    themeWrapperLazy,
                    arrayOf(OWConversationSortOption.BEST, OWConversationSortOption.NEWEST,
                            OWConversationSortOption.OLDEST),
                    LayoutIds.landazo_core_item_spinner_sorting,
                    ViewIds.tvSortingItem,
                    this@ConversationFragment.conversationOptions
            )
        }
        sortOptionsAdapter?.setDropDownViewResource(LayoutIds.landazo_core_item_drop_down)

        // The same spSorting view is also fetched as a SortSpinner below to attach its events
        // listener.
        requireView().findViewById<AppCompatSpinner>(ViewIds.spSorting).apply {
            adapter = sortOptionsAdapter
            onItemSelectedListener = SortOptionSelectedListener(this@ConversationFragment)
        }

        requireView().findViewById<AppCompatButton>(ViewIds.btnRetry).setOnClickListener(RetryClickListener(this@ConversationFragment))
        requireView().findViewById<TextView>(ViewIds.landazo_core_text_write_comment).setOnClickListener(WriteCommentClickListener(this@ConversationFragment))
        requireView().findViewById<View>(ViewIds.landazo_core_layout_avatar).findViewById<ImageView>(ViewIds.landazo_core_avatar)
                .setOnClickListener(AvatarClickListener(this@ConversationFragment))
        requireView().findViewById<Button>(ViewIds.btnWriteComment).
            setOnClickListener(WriteCommentButtonClickListener(this@ConversationFragment))
        requireView().findViewById<SortSpinner>(ViewIds.spSorting).setSpinnerEventsListener(SortSpinnerEventsListener(this@ConversationFragment))
        requireView().findViewById<View>(ViewIds.landazo_core_conversation_header)
                .setOnClickListener(ConversationHeaderClickListener(this@ConversationFragment))

        // The false third argument is passed through to the view model unchanged.
        viewModel.customizeWriteCommentView(requireView().findViewById<TextView>(ViewIds.landazo_core_text_write_comment),
                themeParams.isDarkModeEnabled(requireContext()),
                false)

        // One call themes the root, article, info, footer, spinner, realtime and community
        // question views together.
        ThemeUtils.applyTheme(themeParams,
            requireView().findViewById<ConstraintLayout>(ViewIds.clConvRoot),
            requireView().findViewById<ConstraintLayout>(ViewIds.clArticle),
            requireView().findViewById<View>(ViewIds.layoutConversationInfo),
            requireView().findViewById<ConstraintLayout>(ViewIds.clConvAddComment),
            requireView().findViewById<SortSpinner>(ViewIds.spSorting),
            requireView().findViewById<RealTimeLayout>(ViewIds.llRealtimeLayout),
            requireView().findViewById<View>(ViewIds.landazo_core_item_community_question_view))

        // In dark mode the online indicator ring takes the theme's dark color; in light mode it
        // keeps the layout default.
        if (themeParams.isDarkModeEnabled(requireContext())) {
            requireView().findViewById<View>(ViewIds.landazo_core_layout_avatar)
                    .findViewById<UserOnlineIndicatorView>(ViewIds.landazo_core_user_online_indicator)
                    .setOuterStrokeColor(themeParams.darkColor)
        }

        applyCommunityQuestionTheme()

        viewModel.customizeViewUseCase.customizationProvider.customizeView(
                CustomizableViewType.CONVERSATION_FOOTER_VIEW,
                requireView().findViewById<ConstraintLayout>(ViewIds.clConvAddComment),
                themeParams.isDarkModeEnabled(requireContext()))

        // A fresh container is attached on every view creation, so an ad view from a previous view
        // is not reused.
        adapter?.adContainer = FrameLayout(requireContext())

        // Runs before the observers are registered; any value already set is still delivered when
        // each observer is attached.
        viewModel.initConversation()

        requireView().findViewById<OnlineViewingUsersCounterView>(ViewIds.landazo_core_online_viewing_users)
                .attachViewModel(viewModel.onlineViewingUsersViewModel)
        viewModel.typingCountLiveData.observeData(observeLiveData1(this@ConversationFragment))
        viewModel.blitzCountLiveData.observeData(observeLiveData2(this@ConversationFragment))
        viewModel.realtimeVisibilityLiveData.observeData(observeLiveData3(this@ConversationFragment))
        viewModel.notificationsLiveData.observeData(observeLiveData4(this@ConversationFragment))
        // These three are tied to the view lifecycle through viewLifecycleOwner.
        viewModel.lifecycleSyncLiveData.observe(viewLifecycleOwner, ViewModelObserver(viewModel))
        // Each observeLiveData helper receives this fragment and handles one stream.
        viewModel.userLiveData.observeData(observeLiveData5(this@ConversationFragment))
        viewModel.avatarLiveData.observeData(observeLiveData6(this@ConversationFragment))
        viewModel.articleLiveData.observeData(observeLiveData7(this@ConversationFragment))
        viewModel.communityGuidelinesLiveData.observeData(observeLiveData8(this@ConversationFragment))
        viewModel.communityQuestionLiveData.observeData(observeLiveData9(this@ConversationFragment))
        viewModel.totalCommentsCountLiveData.observeData(observeLiveData10(this@ConversationFragment))
        viewModel.scrollToCommentLiveData.observeData(observeLiveData11(this@ConversationFragment))
        viewModel.publisherNameLiveData.observeData(observeLiveData12(this@ConversationFragment))
        viewModel.toastMessageLiveData.observeData(observeLiveData13(this@ConversationFragment))
        // Pagination and refresh state use viewLifecycleOwner directly instead of observeData.
        viewModel.paginationLiveData.observe(viewLifecycleOwner, observeLiveData14(this@ConversationFragment))
        viewModel.refreshingLiveData.observe(viewLifecycleOwner, observeLiveData15(this@ConversationFragment))
        viewModel.conversationErrorLiveData.observeData(observeLiveData16(this@ConversationFragment))
        viewModel.loginPromptLiveData.observeData(observeLiveData17(this@ConversationFragment))
        // Binds the fragment itself, not its view lifecycle owner.
        viewModel.bindLifecycleOwner(this)
        viewModel.scrollToTopLiveData.observeData(observeLiveData18(this@ConversationFragment))
        viewModel.userOnlineLiveData.observeData(observeLiveData19(this@ConversationFragment))
        viewModel.readOnlyLiveData.observeData(observeLiveData20(this@ConversationFragment))
        viewModel.commentActionsLiveData.observeData(observeLiveData21(this@ConversationFragment))
        viewModel.showShareLiveData.observeData(observeLiveData22(this@ConversationFragment))
        viewModel.showReportLiveData.observeData(observeLiveData23(this@ConversationFragment))
        viewModel.sortOptionLiveData.observeData(observeLiveData24(this@ConversationFragment))
        viewModel.emptyConversationLiveData.observeData(observeLiveData25(this@ConversationFragment))
        viewModel.fullConvAdLiveData.observeData(observeLiveData26(this@ConversationFragment))
        viewModel.loadingLiveData.observeData(observeLiveData27(this@ConversationFragment))
        viewModel.openProfileLiveData.observeData(observeLiveData28(this@ConversationFragment))
        advertisementManager.getAdStateLiveData().observeData(observeLiveData29(this@ConversationFragment))

        // The post id and options go to the view model only after all observers are attached.
        // customBiData is set on SendEventUseCase itself, not on one instance.
        val conversationPostId = viewModel.getPostId()
        viewModel.analyticsTracker.postId = conversationPostId
        viewModel.conversationOptions = conversationOptions
        SendEventUseCase.customBiData = conversationOptions.customBiData
        val articleOptions = conversationOptions.articleOptions
        viewModel.setArticleOptions(articleOptions)

        // A publisher-app launch fetches the conversation with the current sort, posts a
        // scroll-to-top event, and loads the article only when options carry an article URL.
        if (openFromPublisherApp) {
            val sortOption = viewModel.getSortOption()
            viewModel.getConversation(GetConversationUseCase.InParams(viewModel.getPostId(), extractData = true, sortBy = sortOption))
            viewModel.scrollToTopLiveData.postValue(Event(Unit))
            articleOptions?.articleUrl?.let {
                viewModel.loadArticle(it)
            }
        }

        // Read synchronously from the login delegate; a missing delegate counts as logged out.
        val isLoggedInNow = viewModel.loginRepository.sdkOptions.loginDelegate?.isLoggedIn() == true
        viewModel.isUserLoggedInLiveData.postValue(isLoggedInNow)
    // In landscape the empty panel fills its parent; in portrait it is fixed at 280 dp converted
    // to pixels for the current density.
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        requireView().findViewById<View>(ViewIds.clEmptyConversation).layoutParams.height =
            ViewGroup.LayoutParams.MATCH_PARENT

    } else {
        requireView().findViewById<View>(ViewIds.clEmptyConversation).layoutParams.height =
            280.dpToPx(requireContext())
    }

}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The notification animation is stopped, its listener cleared and its set cancelled before
     * super.onDestroy, so no animation callback reaches a destroyed fragment. The advertisement
     * manager is destroyed here as well.
     */
    override fun onDestroy() {
        notificationAnimator.isRunning = false
        notificationAnimator.listener = null
        notificationAnimator.animatorSet?.cancel()
        notificationAnimator.animatorSet?.removeAllListeners()
        notificationAnimator.animatorSet = null

        advertisementManager.onDestroy()

        super.onDestroy()
    }

    /**
     * Each resume restarts the conversation timer from the current time and re-subscribes
     * commentsObserver; LiveData redelivers its latest list on re-subscription.
     */
    override fun onResume() {
        super.onResume()

        viewModel.viewSourceType = SPViewSourceType.CONVERSATION
        val conversationTimer = viewModel.conversationTimer
        conversationTimer.reset()
        conversationTimer.storage.setConversationStartTime(System.currentTimeMillis())
        viewModel.commentsLiveData.observe(this, commentsObserver)
    }

    override fun onPause() {
        super.onPause()

        // Paired with the observe call in onResume, so the list is not updated while the fragment
        // is paused.
        viewModel.commentsLiveData.removeObservers(this)
    }

    override fun onStop() {
        super.onStop()

        // Tells the view model whenever the fragment stops.
        viewModel.onScreenTurnedOff()
    }

    /**
     * When no sort adapter or view exists a null sort is saved; restore then passes null to
     * setInitialSortOption.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // The saved sort is the element of sortOptions at the spinner's selected position.
        outState.putSerializable(BUNDLE_SORT_TYPE,
                sortOptionsAdapter?.let {
                    view?.findViewById<SortSpinner>(ViewIds.spSorting)?.let { spinner ->
                        it.sortOptions[spinner.selectedItemPosition]
                    }
                })
        outState.putSerializable(BUNDLE_FULL_CONV_AD_CLOSED_PARAM, fullConvAdClosed)
        super.onSaveInstanceState(outState)
    }

    /**
     * Inner class so it can reach requireView, view and the fragment's adapter.
     */
    private inner class StateController {
        /**
         * Hides the list, footer and error panels and shows the empty panel; scrollFlags of 0 stop
         * the toolbar from collapsing while there is nothing to scroll.
         */
        fun showEmptyConversation() {
            with(requireView()) {
                this.findViewById<SwipeRefreshLayout>(ViewIds.srConversation).visibility = View.GONE
                this.findViewById<ConstraintLayout>(ViewIds.clConvAddComment).visibility = View.GONE
                this.findViewById<View>(ViewIds.clConversationError).visibility = View.GONE
                this.findViewById<View>(ViewIds.clEmptyConversation).visibility = View.VISIBLE
                val collapsingToolbar = findViewById<SPCollapsingToolbarLayout>(ViewIds.landazo_core_collapsing_toolbar_layout)
                val parameters: AppBarLayout.LayoutParams = collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
                parameters.scrollFlags = 0
                collapsingToolbar.layoutParams = parameters
            }
        }

        /**
         * Retry is enabled again on each error. NETWORK_ERROR picks the connectivity message and
         * cloud icon; every other error type picks the generic message and comments icon.
         */
        fun showConversationError(conversationErrorType: ConversationErrorType) {
            with(requireView()) {
                this.findViewById<SwipeRefreshLayout>(ViewIds.srConversation).visibility = View.GONE
                this.findViewById<ConstraintLayout>(ViewIds.clConvAddComment).visibility = View.GONE
                this.findViewById<View>(ViewIds.clEmptyConversation).visibility = View.GONE
                val collapsingToolbar =
                    findViewById<SPCollapsingToolbarLayout>(ViewIds.landazo_core_collapsing_toolbar_layout)
                val parameters: AppBarLayout.LayoutParams =
                    collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
                parameters.scrollFlags = 0
                collapsingToolbar.layoutParams = parameters

                findViewById<AppCompatButton>(ViewIds.btnRetry).isEnabled = true

                @StringRes val errorRes: Int = if (conversationErrorType == ConversationErrorType.NETWORK_ERROR) {
                    CoreStringResources.landazo_core_error_connectivity
                } else CoreStringResources.landazo_core_unable_load_conversation
                findViewById<TextView>(ViewIds.tvErrorMessage).setText(errorRes)

                @DrawableRes val errorDrawableRes: Int = if (conversationErrorType == ConversationErrorType.NETWORK_ERROR) {
                    DrawableIds.landazo_core_ic_cloud_showers_heavy
                } else DrawableIds.landazo_core_ic_comments

                findViewById<ImageView>(ViewIds.ivError).setImageResource(errorDrawableRes)
                this.findViewById<View>(ViewIds.clConversationError).visibility = View.VISIBLE
            }
        }

        /**
         * Uses the nullable view, so nothing happens when the view has been destroyed.
         */
        fun setRefreshing(refreshing: Boolean) {
            view?.findViewById<SwipeRefreshLayout>(ViewIds.srConversation)?.run {
                isRefreshing = refreshing
            }
        }

        /**
         * The loading marker row is added at the end only when absent and removed only when
         * present, so repeated calls never duplicate it. Removal takes out the first item equal to
         * a newly built marker item, so it relies on CommentItem equality.
         */
        fun setLoadingMore(loading: Boolean) {
            with(adapter) {
                if (loading) {
                    if (this != null && !this.containsItem(Comment.NEXT_PAGE_LOADING_MARKER)) {
                        differ.submitList(differ.getCurrentList().plus(CommentItem(Comment.NEXT_PAGE_LOADING_MARKER, null)), false, false)
                    }
                } else {
                    if (this != null && this.containsItem(Comment.NEXT_PAGE_LOADING_MARKER)) {
                        differ.submitList(differ.getCurrentList().minus(CommentItem(Comment.NEXT_PAGE_LOADING_MARKER, null)), false, false)
                    }
                }
            }
        }
    }

    /**
     * The ad marker is appended to every list, even an empty one. Panels change only for a
     * non-empty list: the list and footer are shown, error and empty panels hidden, and collapse
     * flags restored so the toolbar hides on scroll and snaps.
     */
    private val commentsObserver = Observer<List<CommentItem>> {
        val additionalElement = listOf(CommentItem(Comment.FULL_CONV_AD_MARKER, null))
        adapter?.let { conversationAdapter ->
            conversationAdapter.differ.submitList(it + additionalElement, isLoading, false)
        }
        if (!it.isNullOrEmpty()) {
            requireView().findViewById<View>(ViewIds.clConversationError).visibility = View.GONE
            requireView().findViewById<View>(ViewIds.clEmptyConversation).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.srConversation).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(ViewIds.clConvAddComment).visibility = View.VISIBLE
            val collapsingToolbar =
                requireView().findViewById<SPCollapsingToolbarLayout>(ViewIds.landazo_core_collapsing_toolbar_layout)
            val parameters: AppBarLayout.LayoutParams =
                collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
            parameters.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            collapsingToolbar.layoutParams = parameters
        }
    }

    private var lastSelectedPosition = -1

    /**
     * Created at construction, so its methods still call requireView and throw if used without a
     * view.
     */
    private val stateController = StateController()

    /**
     * Lives for the whole fragment and is torn down in onDestroy.
     */
    private val notificationAnimator = NotificationAnimationController()

    /**
     * Called from onViewCreated after the general theme so the question text gets its own
     * customization.
     */
    fun applyCommunityQuestionTheme() {
        viewModel.customizeViewUseCase.customizationProvider.customizeView(
            CustomizableViewType.COMMUNITY_QUESTION_TEXT_VIEW,
            requireView().findViewById<View>(ViewIds.landazo_core_item_community_question_view).findViewById<TextView>(ViewIds.question_lbl),
            themeParams.isDarkModeEnabled(requireContext()))
    }

    /**
     * The event is tracked before the read-only check, so it is recorded even when only the
     * disclaimer is shown. postId!! throws if postId is null.
     */
    fun startReplyCreation(replyCommentInfo: ReplyCommentInfo?, conversationOptions: ConversationOptions?) {
        viewModel.trackCreateOrReplyMessageEvent(replyCommentInfo?.replyToId, replyCommentInfo?.parentId, "reply")
        if (viewModel.isReadOnly()) {
            viewModel.showReadOnlyDisclaimer(requireActivity(), themeParams)
        } else {
            startActivity(CommentCreationActivity.createIntent(requireContext(),
                postId!!,
                UserActionEventType.REPLY_COMMENT,
                replyCommentInfo = replyCommentInfo,
                openedByPublisher = openedByPublisher,
                themeParams = themeParams,
                conversationOptions = conversationOptions))
            requireActivity().overridePendingTransition(AnimIds.animation_enter, AnimIds.no_animation)
        }
    }

    /**
     * Same flow as startReplyCreation but tracks with null ids and passes createCommentInfo
     * positionally.
     */
    fun startCommentCreation(createCommentInfo: CreateCommentInfo?, conversationOptions: ConversationOptions?) {
        viewModel.trackCreateOrReplyMessageEvent(null, null, "comment")
        if (viewModel.isReadOnly()) {
            viewModel.showReadOnlyDisclaimer(requireActivity(), themeParams)
        } else {
            startActivity(CommentCreationActivity.createIntent(requireContext(),
                postId!!,
                UserActionEventType.ADD_COMMENT,
                createCommentInfo,
                openedByPublisher = openedByPublisher,
                themeParams = themeParams,
                conversationOptions = conversationOptions))
            requireActivity().overridePendingTransition(AnimIds.animation_enter, AnimIds.no_animation)
        }
    }

    /**
     * Only the bottom margin is set, converted from dp to pixels; reassigning layoutParams makes
     * the wrapper lay out again.
     */
    fun setCommunityGuidelinesMargin(verticalPositionDp: Int) {
        val params = requireView().findViewById<LinearLayout>(ViewIds.landazo_core_community_guidelines_wrapper).layoutParams as ViewGroup
        .MarginLayoutParams
        params.setMargins(0, 0, 0, verticalPositionDp.dpToPx(requireContext()))
        requireView().findViewById<LinearLayout>(ViewIds.landazo_core_community_guidelines_wrapper).layoutParams = params
    }

    companion object {
        /**
         * Theme params are copied into the top level of the arguments while options go under their
         * own key; the message count and comment are stored only when non-null, and a null postId
         * or action is stored as null.
         */
        fun newInstance(
            postId: String?,
            totalMessageCount: Int?,
            comment: Comment? = null,
            userActionType: UserActionEventType? = null,
            themeParams: ThemeParams,
            conversationOptions: ConversationOptions,
            conversationOpenedByPublisher: Boolean = false,
            fragmentOpenedByPublisher: Boolean = false,
            openCreateComment: Boolean = false
        ): ConversationFragment {
            return ConversationFragment().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_PARAM_POST_ID, postId)
                    putSerializable(BUNDLE_USER_ACTION, userActionType)

                    putAll(themeParams.toBundle())

                    val copyOfConversationOptions = conversationOptions.toBundle()

                    putBundle(BUNDLE_CONV_OPTIONS, copyOfConversationOptions)
                    putBoolean(BUNDLE_CONV_OPENED_BY_PUBLISHER, conversationOpenedByPublisher)
                    putBoolean(BUNDLE_CONV_FRAGMENT_OPENED_BY_PUBLISHER, fragmentOpenedByPublisher)
                    putBoolean(BUNDLE_OPEN_CREATE_COMMENT, openCreateComment)

                    totalMessageCount?.let {
                        putInt(BUNDLE_TOTAL_MESSAGE_COUNT, it)
                    }

                    comment?.let {
                        putParcelable(BUNDLE_COMMENT, it)
                    }
                }
            }
        }

        /**
         * Argument and saved-state keys shared by newInstance, onCreate, onViewCreated and
         * onSaveInstanceState; changing a value breaks reading bundles written with the old one.
         */
        private const val BUNDLE_PARAM_POST_ID: String = "post id"
        private const val BUNDLE_SORT_TYPE = "saved_sort_type"
        private const val BUNDLE_COMMENT = "comment"
        private const val BUNDLE_CREATE_COMMENT = "create comment info"
        private const val BUNDLE_REPLY_COMMENT = "reply comment info"
        private const val BUNDLE_FULL_CONV_AD_CLOSED_PARAM = "full_conv_ad_closed"

        private const val BUNDLE_USER_ACTION: String = "userActionType"
        private const val BUNDLE_OPEN_CREATE_COMMENT = "open_create_comment"
        private const val BUNDLE_CONV_OPTIONS = "conversation_options"
        private const val BUNDLE_CONV_OPENED_BY_PUBLISHER = "conv_opened_by_publisher"
        private const val BUNDLE_CONV_FRAGMENT_OPENED_BY_PUBLISHER = "conv_fragment_opened_by_publisher"
        private const val BUNDLE_TOTAL_MESSAGE_COUNT = "total_message_count"
    }
}

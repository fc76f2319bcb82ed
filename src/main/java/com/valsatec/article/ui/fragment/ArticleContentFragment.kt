/*
 * Hosts an ArticleView inside a Fragment: it loads one article by UUID or URL, binds it to the
 * view, and relays load, retry and missing-body events to weakly held host listeners. onCreateView
 * reads the arguments, builds or reuses the config and view, and registers with
 * ArticleFragmentRegistry and ModuleRegistry. onViewCreated then creates the view models, starts
 * the first fetch unless content was already applied, and requests the next-article banner. The
 * refresh, retry and poll callbacks reload through the same view model and end in
 * applyArticleResult or updateSectionsContent. Lifecycle callbacks pause, resume, stop polling and
 * tear down the view.
 */
package com.valsatec.article.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.work.WorkManager
import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.valsatec.article.ui.ArticleListenerHolder
import com.valsatec.article.ui.R
import com.valsatec.article.ui.config.ArticleUiParams
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.config.FeatureConfig
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.interfaces.ArticleHostListener
import com.valsatec.article.ui.interfaces.ArticleConfigSupplier
import com.valsatec.article.ui.interfaces.ArticleContentListener
import com.valsatec.article.ui.interfaces.IArticleViewConfigProvider
import com.valsatec.article.ui.interfaces.ModuleDataListener
import com.valsatec.article.ui.interfaces.Refreshable
import com.valsatec.article.ui.interfaces.events.listeners.ArticleEventListener
import com.valsatec.article.ui.interfaces.events.model.ArticleErrorEventThrowable
import com.valsatec.article.ui.interfaces.events.model.ArticleErrorEvents
import com.valsatec.article.ui.interfaces.events.model.ArticleEvents
import com.valsatec.article.ui.liveblogpoll.ArticleLiveBlogPollViewModel
import com.valsatec.article.ui.liveblogpoll.ArticleLiveBlogPollViewModelFactory
import com.valsatec.article.ui.module.ModuleRegistry
import com.valsatec.article.ui.swipe.ArticleSwipeConfig
import com.valsatec.article.ui.swipe.ArticleSwipeItem
import com.valsatec.article.ui.swipe.NextArticleViewModel
import com.valsatec.article.ui.swipe.interfaces.SwipeListenerInterface
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleIds
import com.valsatec.article.ui.utils.ArticleUtils
import com.valsatec.article.ui.utils.FontSizeUtils
import com.valsatec.article.ui.view.ArticleView
import com.valsatec.article.ui.view.sections.ArticleHeaderUpsellContainer
import com.valsatec.article.ui.view.sections.ArticleSectionRefreshable
import com.valsatec.article.ui.view.sections.compose.ads.ArticlePencilAdComposeView
import com.valsatec.article.ui.view.theme.ArticleThemeManager
import com.valsatec.article.ui.view.theme.DefaultArticleTheme
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.valsatec.article.ui.viewmodel.ArticleState
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This class wraps ArticleView as a Fragment.
 */
open class ArticleContentFragment : Fragment(), ArticleContentListener, Refreshable {
    /**
     * Fragment-scoped view model created in onViewCreated and cleared in onDestroy; every load
     * path is skipped while this is null.
     */
    private var viewModel: ArticleViewModel? = null
    /**
     * Holds the live-blog poll data, the pending reloaded state and the unclicked-update count,
     * and receives onPollSuccess and onPollUpdateButtonClicked as callbacks.
     */
    private var pollViewModel: ArticleLiveBlogPollViewModel? = null
    /**
     * Activity-scoped, so every fragment of the same activity gets the same instance; it is
     * cleared in onDestroyView.
     */
    private var swipeViewModel: NextArticleViewModel? = null
    /**
     * Passed to the next-article banner; it holds the fragment only weakly.
     */
    private var swipeListener: SwipeListener? = null

    /**
     * Holds a reference to the ArticleView, if it already exists.
     */
    private var articleView: ArticleView? = null

    /**
     * Both values are read from the arguments in onCreateView; every load path uses the UUID
     * whenever it is non-blank and falls back to the URL otherwise.
     */
    private var articleUuid = ""
    private var articleUrl = ""
    /**
     * Set inside applyArticleResult, even when the error view is shown, so that a recreated view
     * does not repeat the initial fetch.
     */
    private var contentLoaded: Boolean = false
    /**
     * Built once per fragment instance in onCreateView and reused when the view is recreated.
     */
    private var config: ArticleViewConfig? = null
    private var configProviderRef: WeakReference<IArticleViewConfigProvider>? = null

    /**
     * When non-null, onViewCreated fetches this item and shows the next-article banner.
     */
    private var nextArticle: ArticleSwipeItem? = null

    /**
     * Listener references taken from ArticleListenerHolder when the view is created; get() may
     * return null, so every use is null-checked.
     */
    private var viewListenerRef: WeakReference<ArticleHostListener>? = null
    private var configSupplierRef: WeakReference<ArticleConfigSupplier>? = null
    private var parentListenerRef: WeakReference<ArticleActionListener>? = null
    private var eventListenerRef: WeakReference<ArticleEventListener>? = null

    /**
     * Extra tracking bundle from the arguments, forwarded to every fetch and reload call.
     */
    private var additionalParams: Bundle? = null

    /**
     * Kept in a field because ModuleRegistry receives only a WeakReference to it; this field is
     * what keeps the relay reachable while the fragment lives.
     */
    private val moduleListener: ModuleEventRelay = ModuleEventRelay()

    /**
     * UI can call this to update the article.
     * Use this only as an UI signal for article to get updated!
     * @param fetchOnly whether to only fetch the data or to fetch it and update the UI
     */
    final override fun onArticleDataChanged(fetchOnly: Boolean) {
        // Runs on the fragment's lifecycleScope, not the view's, and uses the reload variants,
        // whereas onArticleContentUpdated uses the fetch variants.
        viewModel?.let { viewModel ->
            lifecycleScope.launch(Dispatchers.Main) {
                // When both the UUID and the URL are blank, loadState is null and nothing else
                // happens.
                val loadState = if (articleUuid.isNotBlank()) {
                    viewModel.reloadArticleByUuid(articleUuid, additionalParams)
                } else if (articleUrl.isNotBlank()) {
                    viewModel.reloadArticleByUrl(articleUrl, additionalParams)
                } else {
                    null
                }
                loadState?.let { loadState ->
                    loadState.content?.let {
                        // Full update: the sections are redrawn and the poll badge is cleared by
                        // resetting the count to 0.
                        if (!fetchOnly) {
                            articleView?.apply {
                                updateSectionsContent(it, true)
                            }
                            // Reset poll
                            pollViewModel?.apply {
                                unClickedUpdatesCount = 0
                                addUnclickedUpdates(0)
                            }
                        } else {
                            // Fetch-only: the view is left untouched and the state is parked in
                            // pendingState, which onPollUpdateButtonClicked applies later.
                            val mostRecentPostUUID = it.liveBlogMostRecentPostUuid
                            val totalPostCount = it.liveBlogPostCount
                            pollViewModel?.apply {
                                pendingState = loadState
                                val lastPollData = pollData
                                val lastMostRecentPostUUID = lastPollData?.mostRecentPostUUID
                                val lastPostCount = lastPollData?.totalPostCount
                                // Without earlier poll data there is nothing to diff against, so
                                // the badge is not touched at all.
                                if (lastPostCount != null) {
                                    // Example: last count 10 and new count 13 with a different
                                    // latest post UUID gives countDiff 3, so 3 unclicked updates
                                    // are added.
                                    val countDiff = totalPostCount - lastPostCount
                                    val isSameUUID = mostRecentPostUUID == lastMostRecentPostUUID
                                    if (countDiff > 0 && !isSameUUID) {
                                        // Stores the new UUID and count so that the next poll
                                        // diffs against them rather than against the old baseline.
                                        pollData = if (pollData != null) ArticleLiveBlogPollViewModel.ArticlePollData(
                                            mostRecentPostUUID = mostRecentPostUUID,
                                            totalPostCount = totalPostCount
                                        ) else null
                                        addUnclickedUpdates(countDiff)
                                    } else {
                                        // No new posts, or the latest post is unchanged, so the
                                        // badge gets 0.
                                        addUnclickedUpdates(0)
                                    }
                                }
                            }
                        }
                        // The loaded event is sent on both branches, but only when the reload
                        // returned content.
                        notifyArticleLoaded(this@ArticleContentFragment, it)
                    }

                    // Runs whenever loadState is non-null; the body check itself happens inside
                    // reportMissingBody, tagged CONTENT_UPDATE with isForceRefresh set to true.
                    reportMissingBody(
                        loadState = loadState,
                        errorSource = ArticleTrackingUtils.ErrorSource.CONTENT_UPDATE,
                        isForceRefresh = true
                    )
                }
            }
        }
    }

    /**
     * Uses the view's lifecycle scope and the fetch variants, and updates the sections with false,
     * where the full-update path passes true; neither the poll nor the error view is touched.
     */
    final override fun onArticleContentUpdated() {
        viewModel?.let { viewModel ->
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                // A ClassCastException from the fetch is turned into a null state, so the update
                // is dropped silently.
                val loadState = try {
                    if (articleUuid.isNotBlank()) {
                        viewModel.fetchArticleByUuid(
                            articleUuid,
                            additionalTrackingParams = additionalParams
                        )
                    } else if (articleUrl.isNotBlank()) {
                        viewModel.fetchArticleByUrl(
                            articleUrl,
                            additionalTrackingParams = additionalParams
                        )
                    } else {
                        null
                    }
                } catch (e: ClassCastException) {
                    null
                }

                loadState?.content?.let {
                    articleView?.updateSectionsContent(it, false)
                    notifyArticleLoaded(this@ArticleContentFragment, it)
                }
            }
        }
    }

    /**
     * Delegates to the registry with false; onPollSuccess passes true through refreshSwipeContent.
     */
    final override fun onRefreshRequested() {
        ArticleFragmentRegistry.refresh(false)
    }

    /**
     * Reloads and rebinds through the same applyArticleResult path as the initial fetch, so a
     * failed reload shows the error view again.
     */
    final override fun onRetryClicked(slk: HashMap<String, String>?) {
        viewModel?.let { viewModel ->
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                val loadState = if (articleUuid.isNotBlank()) {
                    viewModel.reloadArticleByUuid(articleUuid, additionalParams)
                } else if (articleUrl.isNotBlank()) {
                    viewModel.reloadArticleByUrl(articleUrl, additionalParams)
                } else {
                    null
                }

                // uiParams stays null when config is null; in that case applyArticleResult shows
                // the error view instead of binding.
                val uiParams = config?.let {
                    buildUiParams(this@ArticleContentFragment, it.featureConfig, loadState?.content)
                }
                loadState?.let { loadState ->
                    applyArticleResult(
                        fragment = this@ArticleContentFragment,
                        loadState = loadState,
                        config = config,
                        parentActionListener = parentListenerRef?.get(),
                        uiParams = uiParams
                    )
                    reportMissingBody(
                        loadState = loadState,
                        errorSource = ArticleTrackingUtils.ErrorSource.CONTENT_RELOAD,
                        isForceRefresh = false
                    )
                    notifyArticleLoaded(this@ArticleContentFragment, loadState.content)
                }
            }
        }

        // The retry event and the listener callback fire at once, without waiting for the reload;
        // the tracked id is the UUID, or the URL when the UUID is blank.
        sendFlurryRetryEvent(articleUuid.takeIf { it.isNotBlank() } ?: articleUrl, slk)
        // send retry event to listener
        eventListenerRef?.get()?.let { listener ->
            listener.onRetry(
                ArticleEvents.Retry(
                    articleUuid = articleUuid,
                    articleUrl = articleUrl,
                    additionalParams = slk
                )
            )
        }
    }

    /**
     * Also runs when the view is recreated, so each step here either checks an existing value or
     * may repeat safely. Any exception is logged and an empty View is returned instead of the
     * article.
     */
    final override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? = try {
        articleUuid = arguments?.getString(ARTICLE_FRAGMENT_UUID_ARG, "") ?: ""
        // Check if we have a url link to article as well
        articleUrl = arguments?.getString(ARTICLE_FRAGMENT_URL_ARG, "") ?: ""
        (arguments?.getParcelable<Parcelable>(ARTICLE_FRAGMENT_CONFIG_PROVIDER_ARG) as? IArticleViewConfigProvider)?.let {
            configProviderRef = WeakReference(it)
        }

        // Set the ActionListeners from as parent as soon as fragment is created
        parentListenerRef = ArticleListenerHolder.actionListenerRef()
        viewListenerRef = WeakReference(ArticleListenerHolder.viewListener)
        eventListenerRef = WeakReference(ArticleListenerHolder.eventListener)
        configSupplierRef = WeakReference(ArticleListenerHolder.configSupplier)

        // Module notifications are forwarded to whatever articleView is current; they are dropped
        // while it is null.
        moduleListener.listener = {
            articleView?.sendNotificationContext(it)
        }
        ModuleRegistry.listeners += ("NOTIFICATION_MODULE_CONTEXT" to WeakReference<ModuleDataListener>(moduleListener))

        // Registers the fragment in ArticleFragmentRegistry, which onRefreshRequested and
        // refreshSwipeContent use to refresh it.
        ArticleFragmentRegistry.fragments[WeakReference(this)] = WeakReference(this)

        nextArticle = arguments?.getParcelable(ARTICLE_FRAGMENT_NEXT_ARTICLE_ARG)

        // Uses the provider's config if one is available, otherwise a default ArticleViewConfig.
        if (config == null) {
            val configProvider = configProviderRef?.get()
            config = configProvider?.articleViewConfig() ?: ArticleViewConfig()
        }

        val featureConfig = config?.featureConfig
        // Sets a global debug flag, so the last created fragment's config wins.
        ArticleTrackingUtils.debugEnabled = featureConfig?.debugMode ?: false

        // Turn the launch animation off once it has been allowed
        val launchAnimationAllowed = if (arguments?.containsKey(ARTICLE_ALLOW_LAUNCH_ANIMATION) == true) {
            arguments?.getBoolean(ARTICLE_ALLOW_LAUNCH_ANIMATION) ?: true
        } else config?.let {
            // Fallback to the launch animation setting in config
            it.featureConfig?.launchAnimationAllowed
        } ?: true
        if (launchAnimationAllowed) {
            // Only set launch animation to false if it was set to true previously
            arguments?.putBoolean(ARTICLE_ALLOW_LAUNCH_ANIMATION, false)
        }

        // Both default to 1 when the argument is missing.
        val position = arguments?.getInt(ARTICLE_FRAGMENT_POS_ARG, 1) ?: 1
        val totalItems = arguments?.getInt(ARTICLE_FRAGMENT_TOTAL_ARG, 1) ?: 1
        additionalParams = arguments?.getBundle(ARTICLE_ADDITIONAL_PARAMS)

        // Example: position 2 of 5 gives "2|5", stored under p_spos. Nothing is stored when
        // additionalTrackingParams is null.
        val spos = "$position|$totalItems"
        config?.let {
            it.additionalTrackingParams?.put("p_spos", spos)
            it.featureConfig?.launchAnimationAllowed = launchAnimationAllowed
        }

        // onDestroyView keeps articleView, so a recreated view resumes the existing one instead of
        // building a new one.
        articleView = articleView
            ?.also {
                it.resume()
            }
            ?: run {
                val viewConfig = config ?: ArticleViewConfig()
                // The theme is set before the view is created, so the new view is built with it.
                ArticleThemeManager.setTheme(viewConfig.featureConfig.theme ?: DefaultArticleTheme)
                ArticleListenerHolder.createArticleView(
                    requireContext(),
                    viewConfig,
                    this@ArticleContentFragment
                ).apply {
                    id = R.id.article_ui_sdk_article_view
                    articleStartLoadingTime = 0L
                }
            }

        articleView
    } catch (exception: Exception) {
        YCrashManager.logHandledException(exception)
        View(context)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The swipe view model is shared through the activity's store; if the activity is not a
        // ViewModelStoreOwner, it stays null.
        val activity = requireActivity() as? ViewModelStoreOwner
        if (activity != null) {
            swipeViewModel = ViewModelProvider(activity).get(NextArticleViewModel::class.java)
        }

        // The view listener reference is handed to the view model factory, so the view model also
        // sees the host listener weakly.
        viewModel = ViewModelProvider(
            this,
            ArticleViewModelFactory(requireActivity().application, viewListenerRef)
        ).get(ArticleViewModel::class.java)

        // The poll view model gets WorkManager, a weak view lifecycle owner and two fragment
        // callbacks, which are how polling reaches back into this fragment.
        pollViewModel = ViewModelProvider(
            this,
            ArticleLiveBlogPollViewModelFactory(WorkManager.getInstance(requireContext()),
                WeakReference(viewLifecycleOwner),
                this::onPollSuccess,
                this::onPollUpdateButtonClicked)
        ).get(ArticleLiveBlogPollViewModel::class.java)

        // Initialize swipe listener
        swipeListener = SwipeListener(WeakReference(this@ArticleContentFragment))

        // Locks on the fragment, like applyArticleResult. The flag is checked before the launch
        // but only set when the coroutine applies a result.
        synchronized(this) {
            if (!contentLoaded) {
                viewModel?.let { viewModel ->
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                        // As in onArticleContentUpdated, a ClassCastException leaves loadState
                        // null, and then neither the view nor the listeners are updated.
                        val loadState = try {
                            if (articleUuid.isNotBlank()) {
                                viewModel.fetchArticleByUuid(
                                    articleUuid,
                                    additionalTrackingParams = additionalParams
                                )
                            } else if (articleUrl.isNotBlank()) {
                                viewModel.fetchArticleByUrl(
                                    articleUrl,
                                    additionalTrackingParams = additionalParams
                                )
                            } else {
                                null
                            }
                        } catch (e: ClassCastException) {
                            null
                        }

                        val uiParams = config?.let {
                            buildUiParams(this@ArticleContentFragment, it.featureConfig, loadState?.content)
                        }
                        // Applies the result to the view, then reports a missing body as
                        // INITIAL_FETCH, then sends the loaded event, in that order.
                        loadState?.let { loadState ->
                            applyArticleResult(
                                fragment = this@ArticleContentFragment,
                                loadState = loadState,
                                config = config,
                                parentActionListener = parentListenerRef?.get(),
                                uiParams = uiParams
                            )

                            reportMissingBody(
                                loadState = loadState,
                                errorSource = ArticleTrackingUtils.ErrorSource.INITIAL_FETCH,
                                isForceRefresh = false
                            )

                            notifyArticleLoaded(
                                fragment = this@ArticleContentFragment,
                                content = loadState.content
                            )
                        }
                    }
                }
            }
        }

        // Without a next item, the banner is explicitly hidden.
        val next = nextArticle
        if (next == null)
            articleView?.let { view ->
                view.showNextArticleBanner(
                    false,
                    null,
                    null,
                    config,
                    swipeListener,
                    this
                )
            }
        else
            viewModel?.let { viewModel ->
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    // The branch follows the current article's identifier type but fetches the
                    // next item's UUID or URL.
                    val result = if (articleUuid.isNotBlank()) {
                        viewModel.getNextArticleByUUID(next.uuid, additionalParams)
                    } else if (articleUrl.isNotBlank()) {
                        viewModel.getNextArticleByUrl(next.url, additionalParams)
                    } else {
                        null
                    }
                    // The banner is shown only when the next article's content arrives; on failure
                    // nothing is shown or hidden.
                    result?.content?.let { content ->
                        articleView?.let { view ->
                            view.showNextArticleBanner(
                                show = true,
                                title = nextArticle?.nextArticleBannerTitle,
                                content = content,
                                config = config,
                                listener = swipeListener,
                                contentListener = this@ArticleContentFragment
                            )
                        }
                    }
                }
            }
    }

    /**
     * Fires only when the content says a body is required and the body is null or blank; a state
     * without content reports nothing.
     */
    private fun reportMissingBody(
        loadState: ArticleState<ArticleContent>,
        errorSource: ArticleTrackingUtils.ErrorSource,
        isForceRefresh: Boolean = false
    ) {
        loadState.content?.let { articleContent ->
            if (articleContent.isBodyRequired && articleContent.body.isNullOrBlank()) {
                // Telemetry payload holding identifiers, the error fields of the state, the
                // request id and the config's tracking params turned into a string.
                val errorData = mapOf(
                    "sdk_name" to "article_kit",
                    "sdk_ver" to "12.3.1",
                    "spaceId" to ArticleTrackingUtils.spaceId.toString(),
                    "source" to errorSource.name,
                    "uuid" to articleUuid,
                    "url" to articleUrl,
                    "errorCode" to loadState.errorCode.toString(),
                    "errorMessage" to loadState.errorMessage,
                    "requestId" to loadState.requestId,
                    "isForceRefresh" to isForceRefresh.toString(),
                    "additionalTrackingParams" to config?.additionalTrackingParams.toString()
                )
                // send Analytics event
                com.quatador.mobile.analytics.TelemetryLog.logEvent("articleBodyMissing", errorData, true)
                // send event to client
                eventListenerRef?.get()?.let { listener ->
                    listener.onMissingBody(
                        ArticleErrorEvents.BodyMissing(
                            articleUuid = articleUuid,
                            articleUrl = articleUrl,
                            requestId = loadState.requestId,
                            throwable = ArticleErrorEventThrowable(
                                errorCode = loadState.errorCode,
                                errorMessage = loadState.errorMessage
                            ),
                            additionalParams = config?.additionalTrackingParams
                        )
                    )
                }
            }
        }
    }

    /**
     * Every resume registers the view for preference changes, resumes its sections, may refresh
     * ads, tracks a page view and applies a pending font size change.
     */
    final override fun onResume() {
        super.onResume()

        // Let the view know it's being resumed
        articleView?.let { view ->
            val context = view.context
            // The view itself is the preference listener; registering again with the same listener
            // leaves a single registration.
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            sharedPrefs.registerOnSharedPreferenceChangeListener(view)
            view.coordinatorBehavior?.interactionActive = false
            // Header upsell containers are handled through the view's headerUpsellContainer, and
            // every other section gets onResume.
            view.articleSections.forEach {
                when (it) {
                    is ArticleHeaderUpsellContainer -> {
                        view.headerUpsellContainer?.apply {
                            (upsellView as? com.valsatec.android.module.modulesdk.interfaces.c)
                                ?.k(this@apply.context.toString(), view.content)
                        }
                    }
                    else -> {
                        it.onResume()
                    }
                }
            }
            view.binding.engagementBar.actionListenerProxy?.get()?.apply {
                (upsellView as? com.valsatec.android.module.modulesdk.interfaces.c)
                    ?.k(this@apply.context.toString(), view.content)
            }
            view.binding.stickyBanner.refresh()
            com.quatador.mobile.ads.sponsoredmoments.manager.a.i.W()
            // stateFlag is set to true only after this check, so a resume refreshes ads only if
            // the flag was already true when it began, as after an earlier onResume.
            if (view.featureConfig.adsConfig.smAdRefreshEnabled && view.stateFlag == true) {
                view.articleSections.forEach {
                    if (it is ArticlePencilAdComposeView && it.visibility == View.VISIBLE) {
                        it.smAdPlacement?.V()
                    }
                }
                // Propagate the ad refresh request to module views
                view.articleSections.forEach {
                    if (it is ArticleSectionRefreshable) {
                        it.dispatchModuleAction("MODULE_VIEW_REFRESH_AD")
                    }
                }
            }

            // Marks that the view has been resumed once, which enables the ad refresh on later
            // resumes.
            view.stateFlag = true
            // A page view is tracked on every resume that has content; photos is the image count.
            view.content?.apply {
                val cpos = this.uuid
                val section = ArticleUtils.getSectionName(this)
                val pstaid = ArticleUtils.getPageLevel(view.content)
                val gid = this.requestId ?: ""
                val photos = this.images.size
                ArticleTrackingUtils.trackArticlePageView(
                    cpos,
                    section,
                    pstaid,
                    gid,
                    photos,
                    view.articleViewConfig.additionalTrackingParams,
                    this.trackingMetadata
                )
            }

            // The flag is cleared after the sections are resized, so one font change is applied
            // once, on the next resume.
            if (PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(context.getString(R.string.article_ui_sdk_font_size_changed_pref), false)
            ) {
                view.articleSections.forEach {
                    it.onFontSizeChanged(FontSizeUtils.getFontSize(view.context))
                }
                FontSizeUtils.setFontSizeChanged(view.context, false)
            }

            view.binding.topComposeView.disposeComposition() // dispose the composition
            view.binding.bottomComposeView.disposeComposition() // dispose the composition
        }
    }

    /**
     * Polling stops whenever the fragment stops; it restarts only through the poll view model.
     */
    final override fun onStop() {
        super.onStop()
        pollViewModel?.stopPolling()
    }

    /**
     * The view is destroyed only when the activity is finishing, or when the fragment is no longer
     * added. The reference is nulled either way, so a later onCreateView builds a new view.
     */
    final override fun onDestroy() {
        swipeListener = null
        articleView?.let {
            if (isAdded) {
                activity?.let { context ->
                    val isActivityBeingDestroyed = context.isFinishing
                    if (isActivityBeingDestroyed) {
                        it.destroy()
                    }
                }
            } else {
                it.destroy()
            }

            articleView = null
        }
        viewModel = null
        super.onDestroy()
    }

    /**
     * Keeps articleView for reuse by the next onCreateView and calls onViewDestroyed only under
     * the same conditions onDestroy uses for destroy.
     */
    final override fun onDestroyView() {
        swipeViewModel = null
        swipeListener = null
        articleView?.let {
            if (isAdded) {
                activity?.let { context ->
                    val isActivityBeingDestroyed = context.isFinishing
                    if (isActivityBeingDestroyed) {
                        it.onViewDestroyed()
                    }
                }
            } else {
                it.onViewDestroyed()
            }
        }
        super.onDestroyView()
    }

    final override fun onPause() {
        super.onPause()

        // Let the view know it's being paused
        articleView?.pause()
    }

    private fun sendFlurryRetryEvent(itemUuid: String, slk: HashMap<String, String>?) {
        // The event uses a fixed slk of try_again and puts the item id under pstaid, overwriting
        // any values from the passed params.
        val params = ArticleTrackingUtils.buildArticleParams("", null, additionalTrackingParams = slk).apply {
            this["slk"] = "try_again"
            this["pstaid"] = itemUuid
        }
        ArticleTrackingUtils.sendEvent(
            eventName = ArticleTrackingUtils.FlurryEvents.CONTENT_RETRY,
            eventTrigger = EventTrigger.TAP,
            eventType = EventType.STANDARD,
            params = params
        )
    }

    /**
     * Invoked by the poll view model after a successful poll; it refreshes registered fragments
     * through the registry.
     */
    private fun onPollSuccess() {
        lifecycleScope.launch(Dispatchers.Main) {
            refreshSwipeContent()
        }
    }

    /**
     * Applies the state parked by the fetch-only path, clears the badge, then scrolls to the
     * latest post after 500 ms so the redrawn sections are laid out first.
     */
    private fun onPollUpdateButtonClicked() {
        pollViewModel?.pendingState?.content?.let {
            articleView?.updateSectionsContent(it, true)
        }
        pollViewModel?.addUnclickedUpdates(0)
        articleView?.apply {
            // An empty id is used when there is no poll data.
            val postId = pollViewModel?.pollData?.mostRecentPostUUID.orEmpty()
            handler.postDelayed({
                scrollToPost(postId)
            }, 500L)
        }
    }

    private suspend fun refreshSwipeContent() {
        ArticleFragmentRegistry.refresh(true)
    }

    /**
     * Holds the fragment weakly, so a banner that outlives the fragment does not keep it alive;
     * after that, calls do nothing.
     */
    private class SwipeListener(private val fragmentRef: WeakReference<ArticleContentFragment>) :
        SwipeListenerInterface {
        override fun onSwipeArticleShown(articleContent: ArticleContent?, context: Context?) {
            // Sets the shared overlay flow to true when the swipe article is shown.
            fragmentRef.get()?.swipeViewModel?.canShowOverlayFlow?.value = true
        }
    }

    /**
     * Adapts ModuleDataListener to a lambda; dispatch does nothing until listener is set.
     */
    class ModuleEventRelay: ModuleDataListener {
        var listener: ((Any?) -> Unit)? = null
        override fun dispatch(notificationsContext: Any?) {
            listener?.invoke(notificationsContext)
        }
    }

    companion object {
        /**
         * Creates an instance of this fragment with the given uuid and given next article (if any).
         */
        fun newInstance(
            articleUuid: String,
            configProvider: ArticleSwipeConfig.ConfigProvider? = null,
            nextArticle: ArticleSwipeItem? = null,
            position: Int? = 1,
            totalItems: Int? = 1,
            additionalParams: Bundle? = null
        ): ArticleContentFragment =
            ArticleContentFragment().also {
                // Passes no URL, so this factory requires a non-blank UUID or createArguments
                // throws.
                it.arguments = createArguments(
                    articleUuid = articleUuid,
                    configProvider = configProvider,
                    nextArticle = nextArticle,
                    position = position,
                    totalItems = totalItems,
                    additionalParams = additionalParams
                )
            }

        /**
         * Creates a bundle arguments for this fragment with the given uuid (and/or a URL), an optional
         * configuration provider and given next article (if any).
         */
        @Suppress("MemberVisibilityCanBePrivate")
        fun createArguments(
            articleUuid: String? = null,
            articleUrl: String? = null,
            configProvider: ArticleSwipeConfig.ConfigProvider? = null,
            nextArticle: ArticleSwipeItem? = null,
            position: Int? = 1,
            totalItems: Int? = 1,
            additionalParams: Bundle? = null
        ): Bundle {
            // Rejects a bundle with neither a UUID nor a URL, since every load path would then
            // return nothing.
            if (articleUuid.isNullOrBlank() && articleUrl.isNullOrBlank()) {
                throw IllegalStateException("uuid or url should be set!")
            }
            // Null values are stored as null entries; the launch-animation key is never written
            // here, so onCreateView falls back to the config for it.
            return bundleOf(
                ARTICLE_FRAGMENT_UUID_ARG to articleUuid,
                ARTICLE_FRAGMENT_URL_ARG to articleUrl,
                ARTICLE_FRAGMENT_CONFIG_PROVIDER_ARG to configProvider,
                ARTICLE_FRAGMENT_NEXT_ARTICLE_ARG to nextArticle,
                ARTICLE_FRAGMENT_POS_ARG to position,
                ARTICLE_FRAGMENT_TOTAL_ARG to totalItems,
                ARTICLE_ADDITIONAL_PARAMS to additionalParams
            )
        }

        private fun notifyArticleLoaded(fragment: ArticleContentFragment, content: ArticleContent?) {
            fragment.eventListenerRef?.get()?.onLoaded(ArticleEvents.Loaded(content))
        }

        /**
         * Under the fragment lock it sets the request id, binds the content, or shows the error
         * view when the content, config or view is missing, and then marks the content as loaded.
         */
        private fun applyArticleResult(
            fragment: ArticleContentFragment,
            loadState: ArticleState<ArticleContent>,
            config: ArticleViewConfig?,
            parentActionListener: ArticleActionListener?,
            uiParams: ArticleUiParams?
        ) {
            synchronized(fragment) {
                fragment.updateRequestId(loadState)
                val content = loadState.content
                val view = fragment.articleView
                if (content == null || config == null || view == null) {
                    // Example: a 403 error code shows the error view without retry; any other
                    // code, null included, keeps retry enabled.
                    val isRetryEnabled = loadState.errorCode != 403
                    fragment.articleView?.showErrorView(fragment, loadState.requestId, isRetryEnabled)
                } else {
                    view.bindArticle(content, config, parentActionListener, fragment, uiParams)
                }
                fragment.contentLoaded = true
            }
        }

        /**
         * A non-null result from the config supplier wins. Otherwise the ad flags come from the
         * feature config, and comments, engagement bar and recirculation are always on.
         */
        private fun buildUiParams(fragment: ArticleContentFragment, feature: FeatureConfig, content: ArticleContent?): ArticleUiParams {
            return ArticleUiParams.Builder().apply {
                val adsConfig = feature.adsConfig
                adsEnabled = adsConfig.adsEnabled
                pencilAdsEnabled = adsConfig.pencilAdsEnabled
                smAdsEnabled = adsConfig.smAdsEnabled
                commentsEnabled = true
                engagementBarEnabled = true
                recirculationEnabled = true
            }.let { builder ->
                fragment.configSupplierRef?.get()?.getArticleUiParams() ?: ArticleUiParams(
                    builder.adsEnabled,
                    builder.pencilAdsEnabled,
                    builder.smAdsEnabled,
                    builder.commentsEnabled,
                    builder.engagementBarEnabled,
                    builder.recirculationEnabled
                )
            }
        }

        /**
         * Argument keys written by createArguments and read in onCreateView.
         */
        const val ARTICLE_FRAGMENT_UUID_ARG = "ARTICLE_FRAGMENT_UUID_ARG"

        const val ARTICLE_FRAGMENT_URL_ARG = "ARTICLE_FRAGMENT_URL_ARG"

        const val ARTICLE_FRAGMENT_CONFIG_PROVIDER_ARG = "ARTICLE_FRAGMENT_CONFIG_PROVIDER_ARG"

        const val ARTICLE_FRAGMENT_NEXT_ARTICLE_ARG = "ARTICLE_FRAGMENT_NEXT_ARTICLE_ARG"

        const val ARTICLE_FRAGMENT_POS_ARG = "ARTICLE_FRAGMENT_POS_ARG"

        const val ARTICLE_FRAGMENT_TOTAL_ARG = "ARTICLE_FRAGMENT_TOTAL_ARG"

        const val ARTICLE_ADDITIONAL_PARAMS = "ARTICLE_ADDITIONAL_PARAMS"

        /**
         * Read and then rewritten to false in onCreateView, so the launch animation is allowed at
         * most once per argument bundle.
         */
        const val ARTICLE_ALLOW_LAUNCH_ANIMATION = "ARTICLE_ALLOW_LAUNCH_ANIMATION"
    }

    /**
     * A non-empty _rid in the config's tracking params overrides the content's request id;
     * otherwise a missing or empty id gets a new one. Example: with no _rid and a null requestId,
     * newRequestId() is assigned.
     */
    private fun updateRequestId(loadState: ArticleState<ArticleContent>) {
        val reqId = config?.additionalTrackingParams?.get("_rid")
        val content = loadState.content
        if (reqId?.isNotEmpty() == true && content != null) {
            content.requestId = reqId
        }

        if (content != null && content.requestId.isNullOrEmpty()) {
            content.requestId = ArticleIds.newRequestId()
        }
    }
}

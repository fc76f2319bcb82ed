/*
 * Shows one news stream as a two-column RecyclerView grid, fed by a presenter that comes from a
 * per-stream component built in onCreate from the StreamSpec argument. The presenter drives this
 * view through StreamView calls: startRefresh and stopRefreshing toggle the splash, the spinner
 * and pull-to-refresh; showStreamItems, onLoadFinished and refreshEmptyState choose between the
 * list, the loading view and the error view. Both refresh calls also report START or END to
 * StreamRefreshEventManager. For some stream types, setupViews builds Rx chains that log slot
 * dwell and time in app from visibility, resume, refresh and scroll signals. onCreate must run
 * before every other method here, because streamSpec and dependencies are lateinit and almost
 * every method reads them.
 */
package com.yahoo.doubleplay.stream.presentation.view.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.UiThread
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import autodispose2.AutoDispose.autoDisposable
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from
import com.jakewharton.rxbinding4.recyclerview.scrollEvents
import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.yahoo.doubleplay.common.ui.ActivityScrollListener
import com.yahoo.doubleplay.common.ui.DefaultStatusView
import com.yahoo.doubleplay.common.ui.factory.StatusViewFactory
import com.yahoo.doubleplay.common.ui.interfaces.StatusView
import com.yahoo.doubleplay.common.util.getSpinnerOffset
import com.yahoo.doubleplay.common.util.setViewsVisibility
import com.yahoo.doubleplay.databinding.FragmentStreamBinding
import com.yahoo.doubleplay.stream.domain.StreamRefreshEventManager
import com.yahoo.doubleplay.stream.domain.StreamSpec
import com.yahoo.doubleplay.stream.domain.StreamType
import com.yahoo.doubleplay.stream.inject.component.StreamComponentBuilder
import com.yahoo.doubleplay.stream.inject.component.StreamEntryPoint
import com.yahoo.doubleplay.stream.presentation.model.AdModel
import com.yahoo.doubleplay.stream.presentation.model.CarouselStreamItem
import com.yahoo.doubleplay.stream.presentation.model.EcommerceProductsStreamItem
import com.yahoo.doubleplay.stream.presentation.model.GiphyStreamItem
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.PublisherLargeCardStreamItem
import com.yahoo.doubleplay.stream.presentation.model.SimasStreamItem
import com.yahoo.doubleplay.stream.presentation.model.SmallCardListAdStreamItem
import com.yahoo.doubleplay.stream.presentation.model.SmallCardListStreamItem
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import com.yahoo.doubleplay.stream.presentation.model.StreamItemViewType
import com.yahoo.doubleplay.stream.presentation.model.hasDescription
import com.yahoo.doubleplay.stream.presentation.presenter.StreamPresenter
import com.yahoo.doubleplay.stream.presentation.view.StreamView
import com.yahoo.doubleplay.stream.presentation.view.util.StreamItemDecorator
import com.yahoo.doubleplay.stream.ui.adapter.StreamItemAdapter
import com.yahoo.doubleplay.stream.ui.viewholder.BaseViewHolder
import com.yahoo.doubleplay.telemetry.fps.FpsScrollListener
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.doubleplay.video.StreamVideoManager
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.util.visibleItemIndices
import dagger.hilt.EntryPoints
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Locale
import javax.inject.Inject

/**
 * Displays [StreamItem]s supplied by the [StreamPresenter].
 *
 * It needs a [StreamSpec] argument (see [Factory]); creating it without one fails in [onCreate].
 */
@Suppress("unused")
class StreamFragment : BaseStreamFragment(), StreamView {
    /**
     * Receives every activity scroll forwarded by dispatchScroll, in insertion order; callers add
     * and remove entries directly because the list is public.
     */
    val listeners = ArrayList<ActivityScrollListener>()

    //The layout manager being used by the RecyclerView
    private var layoutManager: GridLayoutManager? = null
    /**
     * Created once by setupLoadingView and kept across view recreation; each new binding rebinds
     * it to the streamErrorView container.
     */
    private var loadingView: StatusView? = null
    private var errorView: StatusView? = null

    /**
     * Assigned only in onCreate from the fragment arguments, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var streamSpec: StreamSpec

    /**
     * Used only in onCreate to build the component for this stream, so it must be injected before
     * that code runs.
     */
    @Inject
    lateinit var streamComponentBuilder: StreamComponentBuilder

    @Inject
    lateinit var tracker: Tracker

    /**
     * Each refresh start and end is sent to the observable for streamSpec, and setupViews reads
     * refresh events for the same spec back from it.
     */
    @Inject
    lateinit var streamRefreshEventManager: StreamRefreshEventManager

    /**
     * Holds the adapter, presenter and video manager taken from the component's entry point; it
     * stays null until onCreate finishes.
     */
    private lateinit var dependencies: Dependencies

    /**
     * Emits !hidden from onHiddenChanged. The tracking chains start it with true, so a fragment
     * that was never hidden counts as shown.
     */
    private val visibleSubject = PublishSubject.create<Boolean>()

    /**
     * Emits true on resume and false on pause. combineLatest waits for a value from each source,
     * so the visibility chains emit nothing until the first onResume.
     */
    private val lifecycleSubject = PublishSubject.create<Boolean>()

    /**
     * Undoes what startRefresh did: hides the splash, stops the spinner and re-enables
     * pull-to-refresh, which an empty-list refresh turns off. The END event then makes the
     * tracking chains recompute visible items.
     */
    @UiThread
    override fun stopRefreshing() {
        setViewsVisibility(
            View.INVISIBLE,
            (binding as FragmentStreamBinding).splashView
        )
        (binding as FragmentStreamBinding).swipeRefreshLayout.isRefreshing = false
        (binding as FragmentStreamBinding).swipeRefreshLayout.isEnabled = true

        //Notify the manager that this stream has finished refreshing.
        streamRefreshEventManager
            .getRefreshEventObservable(streamSpec)
            .onNext(StreamRefreshEventManager.RefreshEvent.END)
    }

    /**
     * Passes activity scroll events on to the registered listeners.
     */
    override fun dispatchScroll(
        direction: Int,
        amount: Int,
        toTopVisible: Boolean,
        trendingBarVisible: Boolean
    ) {
        listeners.forEach { listener ->
            listener.onActivityScrolling(direction, amount, toTopVisible, trendingBarVisible)
        }
    }

    /**
     * Shows refresh progress. Without loaded items the splash view is shown instead of the
     * spinner and swipe refresh is disabled.
     */
    @UiThread
    override fun startRefresh(shouldShowRefreshSpinner: Boolean) {
        // If no spinner is requested but items are already shown, the spinner is still shown. With
        // an empty adapter the splash covers the screen instead, and pull-to-refresh is disabled
        // so the user cannot start a second refresh under it.
        if (!shouldShowRefreshSpinner) {
            if (dependencies.streamAdapter.itemCount > 0) {
                (binding as FragmentStreamBinding).swipeRefreshLayout.isRefreshing = true
            } else {
                setViewsVisibility(
                    View.VISIBLE,
                    (binding as FragmentStreamBinding).splashView
                )
                (binding as FragmentStreamBinding).swipeRefreshLayout.isEnabled = false
            }
        } else {
            (binding as FragmentStreamBinding).swipeRefreshLayout.isRefreshing = true
        }
        // Clears any leftover loading or error view so it does not sit over the refreshing list.
        hideStatusViews()

        //Notify the manager that this stream has started refreshing.
        streamRefreshEventManager
            .getRefreshEventObservable(streamSpec)
            .onNext(StreamRefreshEventManager.RefreshEvent.START)
    }

    @UiThread
    override fun showStreamItems(streamItems: List<StreamItem>, shouldScrollToTop: Boolean) {
        // An empty result is reported and the list is hidden, but the loading view is shown here,
        // not the error view. The error view comes only from onLoadFinished or refreshEmptyState
        // while the adapter is still empty.
        if (streamItems.isEmpty()) {
            errorReporter.reportError(
                Throwable(
                    "Failed to load any stream items in " +
                            "${StreamFragment::class.java.simpleName}"
                )
            )
            (binding as FragmentStreamBinding).streamView.visibility = View.GONE
            loadingView?.show()
        } else {
            (binding as FragmentStreamBinding).streamView.visibility = View.VISIBLE

            dependencies.streamAdapter.submitList(streamItems)

            if (shouldScrollToTop) {
                // layoutManager stays null until setupViews runs, so before then the scroll
                // request is skipped.
                layoutManager?.scrollToPosition(0)
            }
            hideStatusViews()
        }
    }

    @UiThread
    fun hideStatusViews() {
        loadingView?.hide()
        errorView?.hide()
    }

    @UiThread
    override fun onLoadFinished() {
        super.onLoadFinished()

        // After the base class finishes loading, an adapter with no items means the load produced
        // nothing, so the error view replaces the list.
        if (dependencies.streamAdapter.itemCount == 0) {
            (binding as FragmentStreamBinding).streamView.visibility = View.GONE
            errorView?.show()
        }
    }

    @UiThread
    override fun refreshEmptyState() {
        if (dependencies.streamAdapter.itemCount == 0) {
            (binding as FragmentStreamBinding).streamView.visibility = View.GONE
            errorView?.show()
        } else {
            super.refreshEmptyState()
        }
    }

    /**
     * Returns true if streamSpec.type equals any of the given types; called with no arguments it
     * returns false.
     */
    fun isStreamType(vararg types: StreamType): Boolean = types.any { it == streamSpec.type }

    override fun getFirstVisibleItem(): StreamItem? {
        var firstVisibleItem: StreamItem? = null
        // NO_POSITION is also used when setupViews has not run yet, so the result is null both
        // before layout and when nothing is visible.
        if ((layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION) != RecyclerView.NO_POSITION) {
            firstVisibleItem =
                dependencies.streamAdapter.currentList[
                    layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
                ]
        }
        return firstVisibleItem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The class loader is set so the bundle can unparcel StreamSpec. Missing arguments or a
        // missing key both give null.
        val parcelable: Parcelable? = arguments?.run {
            classLoader = StreamSpec::class.java.classLoader
            getParcelable<Parcelable>(STREAM_SPEC_KEY)
        }
        // error throws IllegalStateException, which stops creation. Past this check the compiler
        // smart-casts parcelable to StreamSpec.
        if (parcelable !is StreamSpec) {
            error(
                "${StreamFragment::class.java.simpleName} must be created with valid StreamSpec argument."
                    .format(Locale.ROOT)
            )
        }
        streamSpec = parcelable

        // The component gets this fragment as its view and its feature action handler, so the
        // presenter it provides calls straight back into this class.
        streamComponentBuilder
            .featureActionHandler(this)
            .view(this)
            .streamSpec(streamSpec)
            .build().let { component ->
                dependencies = EntryPoints.get(component, StreamEntryPoint::class.java).dependencies()

                watch(dependencies.streamPresenter)
                watch(dependencies.streamVideoManager)

                // Gives the video manager this fragment as its view. onHiddenChanged later walks
                // its player views to pause or resume them.
                dependencies.streamVideoManager.view = this
            }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // The view is inflated without being attached; the fragment machinery attaches the
        // returned root.
        return FragmentStreamBinding.inflate(inflater, container, false)
    }

    override fun setupViews(binding: ViewBinding, savedInstanceState: Bundle?) {
        binding as FragmentStreamBinding

        // VIDEO_HUB streams get the dark app background; every other type gets the stream
        // background.
        binding.root.setBackgroundResource(
            if (isStreamType(StreamType.VIDEO_HUB)) R.color.app_bg_dark_color else R.color.stream_background_color
        )

        val splashView = (this.binding as FragmentStreamBinding).splashView
        val context = requireContext()
        // The video hub splash drawable is used untinted. Other stream types tint the top-stories
        // drawable with the splash tint colour from the current theme.
        if (streamSpec.type == StreamType.VIDEO_HUB) {
            splashView.setImageDrawable(
                AppCompatResources.getDrawable(context, R.drawable.ic_loading_screen_video)
            )
        } else {
            splashView.setImageDrawable(
                AppCompatResources.getDrawable(context, R.drawable.ic_topstories_loading)
            )
            splashView.drawable.setTint(
                ResourcesCompat.getColor(
                    resources,
                    R.color.stream_splash_screen_tint_color,
                    context.theme
                )
            )
        }

        // A pull gesture goes through refreshEmptyState: with items present the base class handles
        // it, and with none only the error view is shown.
        binding.swipeRefreshLayout.setOnRefreshListener { refreshEmptyState() }

        val spinnerSize = getSpinnerOffset(requireActivity())
        binding.swipeRefreshLayout.also {
            // The spinner starts spinnerSize pixels down and ends 2.5 times lower, truncated. For
            // example, spinnerSize 40 gives a start of 40 and an end of 40 + 60 = 100.
            it.setProgressViewOffset(false, spinnerSize, spinnerSize + (1.5f * spinnerSize).toInt())
        }
        // Two spans per row. Giphy, e-commerce, carousel, SIMAS and native ad items fill both
        // spans; all other items, including non-native ads, take one span and sit side by side.
        // The lookup indexes currentList by position, so the positions must match the adapter's
        // list.
        layoutManager = GridLayoutManager(requireContext(), 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val item = dependencies.streamAdapter.currentList[position]

                    return when (item) {
                        is GiphyStreamItem -> 2
                        is EcommerceProductsStreamItem -> 2
                        is AdModel -> if (item.isNativeAd) {
                            2
                        } else {
                            1
                        }
                        is CarouselStreamItem -> 2
                        is SimasStreamItem -> 2
                        else -> 1
                    }
                }
            }
        }

        with(binding.streamView) {
            // Spaces items by the stream_space dimension in pixels.
            addItemDecoration(
                StreamItemDecorator(
                    resources.getDimensionPixelSize(R.dimen.stream_space)
                )
            )
            // The right side names the fragment's grid manager; the left side is the RecyclerView
            // property inside this with block.
            layoutManager = this@StreamFragment.layoutManager
            this.adapter = dependencies.streamAdapter

            // Presenter scroll listeners are attached only when present; onDestroyView removes the
            // same instances.
            dependencies.streamPresenter.streamScrollListener
                ?.also { addOnScrollListener(it) }
            dependencies.streamPresenter.itemScrollListener
                ?.also { addOnScrollListener(it) }

            if (isStreamType(StreamType.MAIN_FEED)) {
                // Frame-rate measurement on scroll is attached only for the main feed.
                addOnScrollListener(FpsScrollListener())
            }

            (itemAnimator as? SimpleItemAnimator)?.apply { supportsChangeAnimations = false }
        }

        // The new-posts button sits lower on the main feed and trending streams, each by its own
        // dimension; other types use no top margin.
        val topMargin = when {
            isStreamType(StreamType.MAIN_FEED) -> {
                resources.getDimensionPixelSize(R.dimen.new_posts_indicator_toast_top_margin_main_feed)
            }
            isStreamType(StreamType.TRENDING) -> {
                resources.getDimensionPixelSize(R.dimen.new_posts_indicator_toast_top_margin_trending)
            }
            else -> 0
        }

        val button = binding.newPostsActionBtn
        // A click is forwarded only if the parent fragment is a HomeTabFragment; otherwise it does
        // nothing.
        button.setOnClickListener {
            (parentFragment as? HomeTabFragment)?.onSmallVisibilityViewClick()
        }
        // Width wraps the content, height is fixed, and the button is centred horizontally below
        // topMargin.
        button.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            button.resources.getDimensionPixelSize(R.dimen.new_posts_indicator_toast_height)
        ).apply {
            setMargins(
                0, /*left*/
                topMargin, /*top*/
                0, /*right*/
                0 /*bottom*/
            )
            gravity = Gravity.CENTER_HORIZONTAL
        }

        // These run after the binding exists so each status view is bound to streamErrorView now,
        // not only when it is first created.
        setupLoadingView()
        setupErrorView()

        // The stream counts as visible only while it is shown and resumed
        val toVisibleEvent = BiFunction<Boolean, Boolean, VisibleEvent> { visible, resumed ->
            if (visible && resumed) VisibleEvent.VISIBLE else VisibleEvent.INVISIBLE
        }

        // Dwell tracking for the main feed and topic streams merges three sources of
        // visible-article sets: visibility combined with resume state, refresh events, and
        // scrolls. The leading empty set plus distinctUntilChanged means only real changes reach
        // the tracker.
        if (isStreamType(StreamType.MAIN_FEED, StreamType.STREAM_TOPIC)) {
            val visibleItems = Observable.combineLatest(
                visibleSubject.startWith(Single.just(true)),
                lifecycleSubject,
                toVisibleEvent
            )
                .map { visibleEvent ->
                    if (visibleEvent == VisibleEvent.VISIBLE)
                        // Recomputed from the laid-out views while the stream is visible and
                        // resumed. Otherwise the empty set ends dwell for every item on screen.
                        visibleArticleStreamItems((this.binding as FragmentStreamBinding).streamView)
                    else emptySet()
                }
            // END recomputes the visible set. Any other event, such as START, maps to an empty
            // set, so all dwell timers end while the stream refreshes.
            val refreshItems = streamRefreshEventManager.observeRefreshEvents(streamSpec)
                .map { refreshEvent ->
                    if (refreshEvent == StreamRefreshEventManager.RefreshEvent.END)
                        visibleArticleStreamItems((this.binding as FragmentStreamBinding).streamView)
                    else emptySet()
                }
            // Every scroll recomputes the set; distinctUntilChanged drops scrolls that leave the
            // same items visible.
            val visibleSets = Observable.merge(
                visibleItems,
                refreshItems,
                binding.streamView.scrollEvents()
                    .map {
                        visibleArticleStreamItems((this.binding as FragmentStreamBinding).streamView)
                    }
            )
                .startWithItem(emptySet())
                .distinctUntilChanged()
            // The subscription is disposed through the view lifecycle, so a recreated view
            // subscribes again with fresh state.
            visibleSets
                // Pair each set of visible items with the one before it
                .zipWith(visibleSets.skip(1)) { previous, current -> previous to current }
                .to(autoDisposable(from(viewLifecycleOwner)))
                .subscribe(
                    { (previous, current) ->
                        trackSlotDwell(previous - current, EventType.TIMED_END)
                        // Example: a previous set {A, B} and a current set {B, C} send TIMED_END
                        // for A and TIMED_START for C; B stays untouched.
                        trackSlotDwell(current - previous, EventType.TIMED_START)
                    },
                    { errorReporter.reportError(it) })
        }

        // Time in app for the main feed is true while the stream is visible and resumed, and false
        // at any refresh event other than END. distinctUntilChanged turns this into alternating
        // TIMED_START and TIMED_END events.
        if (isStreamType(StreamType.MAIN_FEED)) {
            Observable.merge(
                Observable.combineLatest(
                    visibleSubject.startWith(Single.just(true)),
                    lifecycleSubject,
                    toVisibleEvent
                )
                    .map { visibleEvent ->
                        visibleEvent == VisibleEvent.VISIBLE
                    },
                streamRefreshEventManager.observeRefreshEvents(streamSpec)
                    .map { refreshEvent ->
                        refreshEvent == StreamRefreshEventManager.RefreshEvent.END
                    }
            )
                .distinctUntilChanged()
                .publish { shared -> shared }
                .to(autoDisposable(from(viewLifecycleOwner)))
                .subscribe(
                    { visible ->
                        tracker.trackTelemetryEvent(
                            "user_time_in_app",
                            if (visible) EventType.TIMED_START else EventType.TIMED_END,
                            EventTrigger.UNCATEGORIZED,
                            emptyMap()
                        )
                    },
                    { errorReporter.reportError(it) })
        }
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so the check passes for the manager set in
     * setupViews. Visible indices are mapped to currentList entries, only post, small-card-list
     * and publisher large-card items are kept, and ad types are excluded. The result is a set, so
     * equal items collapse into one.
     */
    private fun visibleArticleStreamItems(recyclerView: RecyclerView): Set<StreamItem> {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            throw IllegalStateException("Cannot iterated visible view holders on this adapter type")
        }
        return layoutManager.visibleItemIndices
            .map { index ->
                IndexedValue(
                    index,
                    recyclerView.findViewHolderForAdapterPosition(index) as? BaseViewHolder<*, *, *>
                )
            }
            .map { indexedViewHolder ->
                dependencies.streamAdapter.currentList[indexedViewHolder.index]
            }
            .filter { streamItem ->
                streamItem is PostStreamItem ||
                    streamItem is SmallCardListStreamItem ||
                    streamItem is PublisherLargeCardStreamItem
            }
            .filterNot { streamItem ->
                streamItem is AdModel || streamItem is SmallCardListAdStreamItem
            }
            .toSet()
    }

    /**
     * Sends one stream_slot_dwell event per item, so an empty set sends nothing. The subsection
     * and slk come from fields specific to each of the three types that visibleArticleStreamItems
     * keeps; any other type throws.
     */
    private fun trackSlotDwell(streamItems: Set<StreamItem>, eventType: EventType) {
        streamItems.forEach { streamItem ->
            tracker.trackTelemetryEvent(
                "stream_slot_dwell",
                eventType,
                EventTrigger.UNCATEGORIZED,
                mapOf(
                    "pt" to if (isStreamType(StreamType.MAIN_FEED)) "home" else "minihome",
                    "sec" to streamSpec.topic,
                    "p_sec" to "newshome",
                    "p_subsec" to when (streamItem) {
                        is PostStreamItem -> streamItem.subTopic
                        is SmallCardListStreamItem -> streamItem.subTopic
                        is PublisherLargeCardStreamItem -> streamItem.data.subTopic
                        else -> throw RuntimeException("Unexpected type!")
                    },
                    "mpos" to streamItem.indexInfo.indexInBatch,
                    "cpos" to streamItem.indexInfo.indexInStream,
                    "g" to streamItem.cacheKey,
                    "slk" to when (streamItem) {
                        is PostStreamItem -> streamItem.slk
                        is SmallCardListStreamItem -> streamItem.slk
                        is PublisherLargeCardStreamItem -> streamItem.data.slk
                        else -> throw RuntimeException("Unexpected type!")
                    },
                    "elm" to "content_slot",
                    "elmt" to when (streamItem.viewType) {
                        // Trending and small-card-list posts report "small". Large cards report
                        // "large_with_desc" only when hasDescription is true.
                        StreamItemViewType.TRENDING_POST,
                        StreamItemViewType.SMALL_CARD_LIST_POST -> "small"
                        StreamItemViewType.LARGE_CARD_POST -> if (streamItem.hasDescription()) {
                            "large_with_desc"
                        } else {
                            "large"
                        }
                        StreamItemViewType.PUBLISHER_HEADER_POST -> "large"
                        StreamItemViewType.YAHOO_NEWS_360 -> "360"
                        else -> throw RuntimeException("Unexpected type ${streamItem.viewType}!")
                    }
                )
            )
        }
    }

    /**
     * Presenter listeners are removed and the adapter is detached before calling super. The
     * adapter lives in dependencies and outlives the view, so it must not stay attached to a
     * destroyed RecyclerView.
     */
    override fun onDestroyView() {
        with((binding as FragmentStreamBinding).streamView) {
            dependencies.streamPresenter.streamScrollListener
                ?.also { removeOnScrollListener(it) }
            dependencies.streamPresenter.itemScrollListener
                ?.also { removeOnScrollListener(it) }
            adapter = null
        }
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Player views follow the fragment's hidden state: all are paused on hide and all are
        // resumed on show.
        if (hidden) {
            dependencies.streamVideoManager.playerViewCollection.forEach { playerView ->
                playerView.fragmentPaused()
            }
        } else {
            dependencies.streamVideoManager.playerViewCollection.forEach { playerView ->
                playerView.fragmentResumed()
            }
        }

        with(dependencies.streamPresenter) {
            // The main feed reloads from a reset interactor when it becomes shown with a refresh
            // pending or needed, and clears the pending flag first. Every other case, including
            // hiding, goes to handleVisibilityChange.
            if (streamSpec.type == StreamType.MAIN_FEED) {
                if (!hidden && (refreshPending || isRefreshNeeded())) {
                    refreshPending = false
                    val interactor = streamInteractor
                    interactor.reset()
                    load(interactor.createRequest(), true)
                } else {
                    handleVisibilityChange()
                }
            }
        }
        // Emitted last, after the presenter has reacted, so the tracking chains see the new
        // visibility.
        visibleSubject.onNext(!hidden)
    }

    override fun onPause() {
        // Sent before the base pause and, in onResume, after the base resume, so tracking never
        // counts the stream as resumed outside those calls.
        lifecycleSubject.onNext(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(true)
    }

    override fun setNewPostsButtonVisible(visible: Boolean) {
        (binding as FragmentStreamBinding).newPostsActionBtn.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Maps the pager's user-visible hint onto onPause and onResume, so lifecycleSubject and
     * tracking follow pager visibility. These methods can therefore run outside the normal
     * lifecycle order.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            onPause()
        } else {
            onResume()
        }
    }

    override fun onStreamEnd() {}

    /**
     * Creates a [StreamFragment] with the given [StreamSpec] as its argument.
     */
    class Factory {
        companion object {
            /**
             * Stores the spec under the same key that onCreate reads, which is the only way
             * onCreate's check passes.
             */
            fun create(streamSpec: StreamSpec): StreamFragment {
                return StreamFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(STREAM_SPEC_KEY, streamSpec)
                    }
                }
            }
        }
    }

    fun setupLoadingView() {
        if (loadingView == null) {
            // When no view exists yet, setLoadingView stores one and calls back into this method.
            // That nested pass skips creation and does the binding, so binding and retry setup run
            // twice on this path.
            setLoadingView(StatusViewFactory.create())
        }

        (_binding as FragmentStreamBinding?)?.apply {
            // _binding is null while no view exists; binding is then skipped and done again on the
            // next call.
            loadingView?.bindToContainer(streamErrorView)
        }

        // Retry from the loading view goes through refreshEmptyState, so an empty adapter leads to
        // the error view.
        loadingView?.setOnRetryAction {
            refreshEmptyState()
        }
    }

    fun setupErrorView() {
        if (errorView == null) {
            // Built the same way as the loading view: setErrorView stores it and re-enters this
            // method to bind it.
            setErrorView(
                DefaultStatusView(
                    DefaultStatusView.Builder().apply {
                        topDrawableResId = 0
                        titleResId = R.string.oops_something_went_wrong
                        buttonResId = R.string.try_again
                    }
                )
            )
        }

        (_binding as FragmentStreamBinding?)?.apply {
            errorView?.bindToContainer(streamErrorView)
        }

        // Retrying from the error view resets the interactor and loads the stream from scratch.
        errorView?.setOnRetryAction {
            with(dependencies.streamPresenter) {
                // Same reset and forced load that onHiddenChanged uses for a pending main-feed
                // refresh.
                val interactor = streamInteractor
                interactor.reset()
                load(interactor.createRequest(), true)
            }
        }
    }

    /**
     * Storing a replacement immediately binds it and sets its retry action, so the new view works
     * at once.
     */
    fun setLoadingView(loadingView: DefaultStatusView) {
        this.loadingView = loadingView
        setupLoadingView()
    }

    fun setErrorView(errorView: DefaultStatusView) {
        this.errorView = errorView
        setupErrorView()
    }

    /**
     * The combined result of shown state and resumed state; it is VISIBLE only when both are true.
     */
    enum class VisibleEvent {
        VISIBLE, INVISIBLE
    }

    /**
     * Filled from the stream entry point in onCreate; the adapter inside must be the same one the
     * grid span lookup indexes.
     */
    class Dependencies(
        val streamAdapter: StreamItemAdapter,
        val streamPresenter: StreamPresenter,
        val streamVideoManager: StreamVideoManager
    )

    companion object {
        /**
         * Key shared by Factory.create and onCreate; the two must match for argument lookup to
         * succeed.
         */
        private const val STREAM_SPEC_KEY = "com.yahoo.mobile.client.android.yahoo.Stream.STREAM_SPEC"
    }
}

/*
 * Shows a horizontally swipeable pager of article items whose list lives in a fragment-scoped
 * SwipeItemsViewModel, seeded from the swipe config on first view creation. Each list emitted by
 * that view model is submitted to a SwipePagerAdapter, and onListChangeCompleted then restores the
 * pager position. A weakly held PageChangeCallback, registered between onResume and onPause, tints
 * the pager during scrolls and sends next/previous swipe tracking events. An activity-scoped
 * NextArticleViewModel lets a banner click advance one page, and a one-off hint animation nudges
 * the pager when the config allows it.
 */
package com.valsatec.article.ui.swipe

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.quatador.mobile.analytics.Config
import com.valsatec.article.ui.ArticleListenerHolder
import com.valsatec.article.ui.R
import com.valsatec.article.ui.config.SwipeConfig
import com.valsatec.article.ui.databinding.ArticleSwipePagerBinding
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.interfaces.ArticleHostListener
import com.valsatec.article.ui.interfaces.IArticleViewConfigProvider
import com.valsatec.article.ui.interfaces.Refreshable
import com.valsatec.article.ui.swipe.interfaces.IArticleSwipeConfigProvider
import com.valsatec.article.ui.swipe.interfaces.SwipeCallbacks
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

open class ArticleContentSwipePagerFragment : Fragment() {
    /**
     * Providers and listeners are held weakly, so any of them can resolve to null later; every
     * read goes through get() and tolerates null.
     */
    private var swipeConfigProvider: WeakReference<IArticleSwipeConfigProvider>? = null
    private var viewConfigProvider: WeakReference<IArticleViewConfigProvider>? = null
    private var articleEventListener: WeakReference<ArticleActionListener>? = null
    private var articleActionListener: WeakReference<ArticleHostListener>? = null

    /**
     * Set to an empty reference in onCreateView, so the swipe callbacks in PageChangeCallback only
     * fire once something else sets this field.
     */
    private var swipeCallbacks: WeakReference<SwipeCallbacks?>? = null
    private var additionalParams: Bundle? = null

    /**
     * Activity-scoped, so it is shared with other fragments of the same activity; cleared in
     * onDestroyView.
     */
    private var activityViewModel: NextArticleViewModel? = null
    private var swipeItemsViewModel: SwipeItemsViewModel? = null
    /**
     * The running swipe hint, kept so it can be cancelled on configuration change or view
     * destruction and checked before starting another.
     */
    private var swipeAnimator: ValueAnimator? = null

    /**
     * Last settled page, compared in onPageSelected to choose between next and previous events; 0
     * and UNSET_POSITION both mean it may be overwritten from the view model.
     */
    private var currentPosition: Int = 0

    private lateinit var binding: ArticleSwipePagerBinding

    private var launchAnimationEnabled: Boolean = true
    /**
     * Holds UNSET_POSITION until a configuration change records the pager's current item, after
     * which onPageSelected stops tracking.
     */
    private var configChangePosition: Int = -1

    private var pageChangeCallback: PageChangeCallback? = null

    /**
     * Runs after the adapter finishes applying a list. Example: currentPosition 0, view model
     * position 3, itemCount 2 gives currentPosition 3, clamped locally to 1 for setCurrentItem.
     */
    private val onListChangeCompleted: () -> Unit = {
        getSwipeAdapter()?.let { adapter ->
            val vmPosition = swipeItemsViewModel?.state?.value?.position ?: UNSET_POSITION
            currentPosition = if (currentPosition == 0 || currentPosition == UNSET_POSITION) vmPosition else currentPosition

            if (currentPosition != UNSET_POSITION) {
                // This local shadows the field, so only the pager gets the clamped value; the
                // field keeps the unclamped one. An empty adapter maps to 0 to avoid the invalid
                // range 0..-1.
                val currentPosition = if (adapter.itemCount == 0) {
                    0
                } else {
                    currentPosition.coerceIn(0..adapter.itemCount - 1)
                }
                binding.articleUiSdkSwipePager.setCurrentItem(currentPosition, false)
            }
            // A single page or an empty list disables user swiping.
            binding.articleUiSdkSwipePager.isUserInputEnabled = adapter.itemCount > 1
        }
    }

    private var pendingFragmentNotify = false

    /**
     * Disables the launch animation for the adapter, stops any hint, and snapshots the current
     * item, which from now on makes onPageSelected return early.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        launchAnimationEnabled = false
        swipeAnimator?.cancel()
        configChangePosition = binding.articleUiSdkSwipePager.currentItem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the item list survives view recreation while the fragment
        // itself lives.
        swipeItemsViewModel = ViewModelProvider(this).get(SwipeItemsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(
            R.layout.article_ui_sdk_fragment_swipe_pager,
            container,
            false
        )
        // Inflation and binding are split so the binding wraps the already inflated root that is
        // returned at the end.
        binding = ArticleSwipePagerBinding.bind(root)

        (arguments?.getParcelable<Parcelable>(ARTICLE_SWIPE_FRAGMENT_SWIPE_CONFIG_PROVIDER_ARG) as? IArticleSwipeConfigProvider)?.let {
            // Only an argument that is a Parcelable implementing the provider interface is kept; a
            // missing or mismatched argument leaves the field null.
            swipeConfigProvider = WeakReference(it)
        }

        (arguments?.getParcelable<Parcelable>(ARTICLE_SWIPE_FRAGMENT_VIEW_CONFIG_PROVIDER_ARG) as? IArticleViewConfigProvider)?.let {
            viewConfigProvider = WeakReference(it)
        }

        (arguments?.getParcelable<Parcelable>(ARTICLE_ADDITIONAL_PARAMS_BUNDLE_ARG) as? Bundle)?.let {
            // Optional; passed unchanged to the adapter and may stay null.
            additionalParams = it
        }

        swipeCallbacks = WeakReference(null)

        // Both listeners come from the shared holder at view creation, so a listener set later is
        // not seen until the view is recreated.
        articleEventListener = ArticleListenerHolder.getEventListener()
        articleActionListener = WeakReference(ArticleListenerHolder.actionListener)

        return binding.root
    }

    override fun onDestroy() {
        // Dropped only here, after the view and its collectors are gone.
        swipeItemsViewModel = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        activityViewModel = null
        pageChangeCallback = null
        // The list listener is removed before the adapter is detached, while getSwipeAdapter can
        // still find it.
        getSwipeAdapter()?.let { it.differ.removeListListener(it.listChangeListener) }
        binding.articleUiSdkSwipePager.adapter = null
        // Cancelling and stripping listeners keeps the hint's update and end listeners, which hold
        // the pager, from running against a destroyed view.
        swipeAnimator?.apply {
            cancel()
            removeAllUpdateListeners()
            removeAllListeners()
        }
        super.onDestroyView()
    }

    override fun onPause() {
        // Unregistered on pause and re-registered on resume, so page events are handled only while
        // the fragment is resumed.
        pageChangeCallback?.let {
            binding.articleUiSdkSwipePager.unregisterOnPageChangeCallback(it)
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Consumed once, so child Refreshable fragments refresh on the first resume after the flag
        // is raised.
        if (pendingFragmentNotify) {
            pendingFragmentNotify = false
            notifyChildFragments(this)
        }

        pageChangeCallback?.let {
            binding.articleUiSdkSwipePager.registerOnPageChangeCallback(it)
        }
    }

    /**
     * A recreated fragment reads false here, so only the first launch animates.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Disable launch animation on re-creation
        outState.putBoolean(LAUNCH_ANIMATION_ENABLED_ARG, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new callback per view; it is registered in onResume, which runs after this method.
        pageChangeCallback = PageChangeCallback(WeakReference(this))

        // No saved state means a first launch, so the animation defaults to on.
        launchAnimationEnabled = savedInstanceState?.getBoolean(LAUNCH_ANIMATION_ENABLED_ARG)
            ?: true

        val config = getSwipeConfig()
        binding.articleUiSdkSwipePager.apply {
            // Keeps one page on each side of the current one alive.
            offscreenPageLimit = 1
            // Transforms are optional; the same flag gates the black scroll background in
            // PageChangeCallback.
            if (config.pageTransformEnabled) {
                setPageTransformer(CompositePageTransformer().apply {
                    addTransformer(
                        MarginPageTransformer(
                            resources.getDimensionPixelSize(R.dimen.article_ui_sdk_swipe_page_margin)
                        )
                    )
                    addTransformer(SwipePageTransformer())
                })
            }

            addOnLayoutChangeListener(
                PageLayoutChangeListener(this, 0, this@ArticleContentSwipePagerFragment)
            )
        }

        val currentVmState = swipeItemsViewModel?.state?.value
        // A null or empty state means nothing is retained yet, so items and position come from the
        // config; otherwise a new state is built from the retained items and position.
        if (currentVmState == null || currentVmState.items.isEmpty()) {
            val config = getSwipeConfig()
            swipeItemsViewModel?.state?.value =
                SwipeItemsViewModel.SwipeItemsState(
                    config.items,
                    config.position
                )
        } else {
            swipeItemsViewModel?.state?.value =
                SwipeItemsViewModel.SwipeItemsState(
                    currentVmState.items,
                    currentVmState.position
                )
        }

        val swipeConfigProvider = swipeConfigProvider?.get() ?: null
        val viewConfigProvider = viewConfigProvider?.get() ?: null
        val articleEventListener = articleEventListener?.get() ?: null
        val articleActionListener = articleActionListener?.get() ?: null
        // All four references must still resolve, although only the view config provider is passed
        // to the adapter; otherwise no adapter is set, getSwipeAdapter returns null and list
        // submission does nothing.
        if (    swipeConfigProvider != null
                && viewConfigProvider != null
                && articleEventListener != null
                && articleActionListener!= null
        ) {
            binding.articleUiSdkSwipePager.adapter = SwipePagerAdapter(
                this,
                launchAnimationEnabled,
                viewConfigProvider,
                additionalParams,
                onListChangeCompleted
            )
        } else {
            YCrashManager.logHandledException(Exception("unable to instantiate swipe adapter due to required field being null"))
        }

        activityViewModel = requireActivity().run {
            ViewModelProvider(
                this
            ).get(NextArticleViewModel::class.java)
        }

        // Bound to the view lifecycle, so it stops with the view.
        activityViewModel?.nextArticleBannerClicked?.observe(viewLifecycleOwner) { clicked ->
            if (clicked) {
                // Consume the click
                activityViewModel?.nextArticleBannerClicked?.value = false
                binding.articleUiSdkSwipePager.apply {
                    // During a fake drag the click is ignored. Example: currentItem 2 and count 3
                    // give nextPosition 3, not below 3, so the last page stays put.
                    if (!isFakeDragging) {
                        val count = adapter?.itemCount ?: return@apply
                        val nextPosition = currentItem + 1
                        if (nextPosition < count) {
                            setCurrentItem(nextPosition, true)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Collection restarts each time the lifecycle reaches CREATED and stops below it.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                swipeItemsViewModel.collectSwipeItems {
                    // The adapter applies the list asynchronously and reports back through
                    // onListChangeCompleted.
                    getSwipeAdapter()?.submitList(it.items)

                    binding.articleUiSdkSwipePager.apply {
                        val config = getSwipeConfig()
                        val pref = PreferenceManager.getDefaultSharedPreferences(context)
                        val isAnimationShown = pref.getBoolean(
                            context.getString(R.string.article_ui_sdk_article_swipe_animation_shown_pref),
                            false
                        )

                        val isAnimating = swipeAnimator?.isRunning ?: false
                        val itemCount = (adapter?.itemCount ?: 0)

                        // The hint needs the config flag, no stored preference that it was shown,
                        // no hint already running, and at least two pages.
                        if (config.animationEnabled && !isAnimationShown && !isAnimating && itemCount > 1) {
                            // Tells the update listener whether the pager is on its final page.
                            val isLast = currentItem == itemCount - 1

                            // Shared between the update and end listeners so both see the same
                            // amplitude.
                            val amplitude = Ref.FloatRef()
                            swipeAnimator = ValueAnimator().apply {
                                startDelay = 3_000
                                setFloatValues(0f, 200f)
                                duration = 1500
                                repeatMode = ValueAnimator.RESTART
                                // CycleInterpolator(1f) yields one sine cycle from -1 to 1, so the
                                // value swings 0, 200, 0, -200, 0 over 1.5 s after a 3 s delay.
                                interpolator = CycleInterpolator(1f)
                            }.also {
                                it.addUpdateListener(SwipeHintUpdateListener(isLast, this, amplitude))
                                it.addListener(SwipeHintAnimatorListener(amplitude, this))
                                it.start()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * getOrNull returns null for any out-of-range index, including UNSET_POSITION.
     */
    private fun getSwipeItem(position: Int): ArticleSwipeItem? =
        getSwipeAdapter()?.getItems()?.getOrNull(position)

    /**
     * Falls back to a default SwipeConfig when the provider is missing or collected.
     */
    private fun getSwipeConfig(): SwipeConfig = swipeConfigProvider?.get()?.getSwipeConfig()
        ?: SwipeConfig()

    /**
     * Null when there is no adapter or it is another type.
     */
    private fun getSwipeAdapter(): SwipePagerAdapter? =
        binding.articleUiSdkSwipePager.adapter as? SwipePagerAdapter

    /**
     * Holds the fragment weakly so the pager's callback list does not keep a destroyed fragment
     * alive.
     */
    private class PageChangeCallback(
        private val fragmentRef: WeakReference<ArticleContentSwipePagerFragment>
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            fragmentRef.get()?.apply {
                if (getSwipeConfig().pageTransformEnabled) {
                    // While dragging or settling the pager turns black behind the margins; idle
                    // restores transparency.
                    binding.articleUiSdkSwipePager.setBackgroundColor(
                        when (state) {
                            ViewPager2.SCROLL_STATE_IDLE -> {
                                Color.TRANSPARENT
                            }
                            else -> {
                                Color.BLACK
                            }
                        }
                    )
                }
                swipeCallbacks?.get()?.let { callbacks ->
                    requireContext()
                    callbacks.onScrollStateChanged()
                }
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            fragmentRef.get()?.apply {
                getSwipeItem(position)
                swipeCallbacks?.get()?.let { callbacks ->
                    requireContext()
                    callbacks.onPageScrolled()
                }
            }
        }

        override fun onPageSelected(position: Int) {
            fragmentRef.get()?.apply {
                // Applies after any configuration change; currentPosition and tracking stop
                // updating from here on.
                if (configChangePosition != UNSET_POSITION) {
                    // Page selections are ignored once a configuration change has been recorded
                    return
                }

                val trackingParams = viewConfigProvider?.get()?.getViewConfig()?.trackingParams ?: null
                // Reselecting the settled page sends nothing.
                if (position != currentPosition) {
                    // Log swipe event
                    val currentItemId = getSwipeItem(currentPosition)?.articleId ?: ""
                    val swipeToItemId = getSwipeItem(position)?.articleId ?: ""
                    // Captured before currentPosition is overwritten below. Example: 1 to 2 sends
                    // ARTICLE_SWIPE_NEXT; 2 to 1 sends ARTICLE_SWIPE_PREV.
                    val tmpCurrentPosition = currentPosition
                    val swipeParams = ArticleTrackingUtils.buildPageParams(
                        ArticleTrackingUtils.FlurryCategories.ARTICLE_SWIPE,
                        trackingParams = trackingParams
                    ).apply {
                        put("pstaid", currentItemId)
                        put("g", swipeToItemId)
                        put("pt", "content")
                        put("pos", position.toString())
                    }
                    ArticleTrackingUtils.sendEvent(
                        if (tmpCurrentPosition < position) {
                            ArticleTrackingUtils.FlurryEvents.ARTICLE_SWIPE_NEXT
                        } else {
                            ArticleTrackingUtils.FlurryEvents.ARTICLE_SWIPE_PREV
                        },
                        Config.EventTrigger.SWIPE,
                        Config.EventType.STANDARD,
                        swipeParams
                    )

                    // Updated only after the event is sent, so the event compares against the
                    // previous page.
                    currentPosition = position
                }

                getSwipeItem(position)
                getSwipeAdapter()?.itemCount

                swipeCallbacks?.get()?.let { callbacks ->
                    requireContext()
                    callbacks.onPageSelected()
                }
            }
        }
    }

    companion object {
        const val ARTICLE_SWIPE_FRAGMENT_SWIPE_CONFIG_PROVIDER_ARG = "ARTICLE_SWIPE_FRAGMENT_SWIPE_CONFIG_PROVIDER_ARG"
        const val ARTICLE_SWIPE_FRAGMENT_VIEW_CONFIG_PROVIDER_ARG = "ARTICLE_SWIPE_FRAGMENT_VIEW_CONFIG_PROVIDER_ARG"
        const val ARTICLE_ADDITIONAL_PARAMS_BUNDLE_ARG = "ARTICLE_ADDITIONAL_PARAMS_BUNDLE_ARG"
        private const val LAUNCH_ANIMATION_ENABLED_ARG = "LAUNCH_ANIMATION_ENABLED_ARG"
        /**
         * Marks "no position"; also the initial value of configChangePosition.
         */
        private const val UNSET_POSITION = -1

        /**
         * Only direct children of the fragment implementing Refreshable are refreshed; other
         * children are skipped.
         */
        internal fun notifyChildFragments(target: ArticleContentSwipePagerFragment) {
            target.childFragmentManager.fragments.filterIsInstance<Refreshable>().forEach {
                it.refresh()
            }
        }
    }
}

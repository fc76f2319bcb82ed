/*
 * Shows a horizontal carousel of ad items in a ViewPager2 with one shared title and publisher
 * label, and reports clicks, renders, views and scrolls to a CardActionHandler and to
 * AnalyticsManager. bindItems fills the MultiImageAdapter and needs a non-empty list.
 * setActionHandler passes the handler to both this view and the adapter. The page callback is
 * registered only while the view is attached, and it keeps currentPosition in step with the
 * selected page, which the title click then reads. Touch interception asks the parent to leave
 * horizontal drags to the carousel whenever it has more than one page.
 */
package com.yahoo.doubleplay.consumption.presentation.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.doubleplay.stream.presentation.view.DefaultTitleView
import core.modules.stream.R
import core.modules.stream.ViewUtils
import core.modules.stream.analytics.AnalyticsManager
import core.modules.stream.article.actions.CardActionHandler
import core.modules.stream.article.actions.support.MultiImageAdapter
import core.modules.stream.presentation.feed.items.AdContent
import core.modules.stream.presentation.feed.items.ContentItem
import core.modules.stream.presentation.feed.views.ActionHandlerAware
import core.tracking.sdk.config.TrackingAction
import core.tracking.sdk.config.TrackingType
import kotlin.math.abs

class MultiImageGeminiAdsView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr), ActionHandlerAware<CardActionHandler> {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val columns = 3
    private val resources: Resources = context.resources
    /**
     * One third of the screen width, fixed at construction; on a 1080 px wide display this gives
     * 360 px.
     */
    private val itemWidth: Int = resources.displayMetrics.widthPixels / columns
    private val spacingDecoration: SpacingItemDecoration = SpacingItemDecoration()
    private val pageCallback: PageChangeListener = PageChangeListener()
    /**
     * The system's minimum drag distance; a move shorter than this on both axes leaves
     * interception unchanged.
     */
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var looping = false

    private var adapter: MultiImageAdapter? = null

    var items : List<ContentItem> = emptyList()
        private set

    private var titleView: DefaultTitleView? = null
    private var actionHandler: CardActionHandler? = null
    var currentPosition = 0
    private var sectionAdId: String? = null
    private var sourceType: Int? = 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on attach and removed on detach, so page events only fire for a view that is
        // on screen.
        findViewById<ViewPager2>(R.id.article_ads_view_pager).registerOnPageChangeCallback(pageCallback)
    }

    override fun onDetachedFromWindow() {
        findViewById<ViewPager2>(R.id.article_ads_view_pager).unregisterOnPageChangeCallback(pageCallback)
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        adapter = MultiImageAdapter()

        titleView = findViewById<View>(R.id.ad_title) as? DefaultTitleView
        titleView?.setOnClickListener {
            // Reads the item at the page last reported by onPageSelected, so the click always
            // refers to the ad whose title is showing.
            val item = items[currentPosition] as? AdContent
            item?.let {
                val postId = item.adUnit?.id
                val slk = item.trackingInfo.slk

                actionHandler?.onItemClick(item, currentPosition)

                // The same keys are built in trackCarouselEvent: cpos is 1 or 2 from bindItems,
                // hpos is the page index, and pstaid is the ad position string passed to
                // bindItems.
                val base = mapOf(
                    "pt" to "content",
                    "p_sec" to "newshome",
                    "cpos" to sourceType,
                    "hpos" to currentPosition,
                    "pstaid" to sectionAdId,
                    "post_id" to postId,
                    "slk" to slk
                )
                AnalyticsManager.getInstance().logEvent("carousel_ad_click", TrackingType.STANDARD, TrackingAction.TAP, base)
            }
        }

        // The adapter is created above before it is attached here, so the pager and
        // setActionHandler share one instance.
        findViewById<ViewPager2>(R.id.article_ads_view_pager).apply {
            adapter = this@MultiImageGeminiAdsView.adapter
            offscreenPageLimit = 2
            // Each page is shifted left by itemWidth times its offset from the current page. With
            // itemWidth 360, the next page (position 1) moves 360 px left, and the previous page
            // (position -1) moves 360 px right.
            setPageTransformer { page, position -> page.translationX = - itemWidth * position }
            addItemDecoration(spacingDecoration)
        }
    }

    private inner class SpacingItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item gets a right offset equal to itemWidth; the page transformer above
            // compensates by the same amount per page.
            outRect.right = itemWidth
        }
    }

    /**
     * Always returns the superclass result, so this method only steers the parent's interception
     * and never takes the gesture itself.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {

        val carousel = findViewById<ViewPager2>(R.id.article_ads_view_pager)
        val adapterCount = carousel.adapter?.itemCount
        // With zero or one page there is nothing to swipe, so the parent is left to handle every
        // gesture.
        if (adapterCount != null && adapterCount > 1) {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev!!.rawX
                    downY = ev.rawY
                    // The parent is blocked from the start of each touch, so the decision can wait
                    // until the movement direction is known.
                    parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val currentX = ev!!.rawX
                    val currentY = ev.rawY
                    val dx = abs(currentX - downX)
                    val dy = abs(currentY - downY)
                    // Example: with touchSlop 8, a move of dx 20 and dy 5 passes this check and
                    // counts as horizontal, while dx 5 and dy 6 does nothing yet.
                    if (dx > touchSlop || dy > touchSlop) {
                        val index = carousel.currentItem
                        var disallow = true
                        // A mostly vertical drag (dx smaller than dy) is handed back to the
                        // parent, for example a scrolling list.
                        if (dx < dy) {
                            disallow = false
                        } else if (looping) {
                            // Only when looping is set: a rightward drag on the first page, or a
                            // leftward drag on the last page, is released to the parent because
                            // the carousel cannot move further that way.
                            disallow = if (index == 0 && currentX >= downX) {
                                false
                            } else {
                                !(carousel.adapter != null &&
                                        index == carousel.adapter!!.itemCount - 1 && !(currentX > downX))
                            }
                        }
                        // Re-evaluated on every move past the slop, so the decision can change
                        // mid-gesture.
                        parent.requestDisallowInterceptTouchEvent(disallow)
                    }
                }

                // Each gesture ends by restoring the parent's normal interception.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    override fun setActionHandler(actionHandler: CardActionHandler?) {
        this.actionHandler = actionHandler ?: CardActionHandler.UNSUPPORTED_CLICK_HANDLER
        // The adapter gets the same fallback, so item clicks inside pages and title clicks always
        // have a non-null handler.
        adapter?.actionClickListener = actionHandler ?: CardActionHandler.UNSUPPORTED_CLICK_HANDLER
    }

    fun bindItems(
        postStreamItemList: List<ContentItem>,
        adPosition: String?,
        isGenericCarousel: Boolean,
        actionHandler: CardActionHandler
    ) {
        // The list must not be empty; the first item supplies the publisher name and the render
        // callback.
        val firstItem = postStreamItemList[0]
        adapter?.apply {
            itemList.clear()
            itemList.addAll(postStreamItemList)
            notifyDataSetChanged()
        }
        // Shows no text when the first item is not an AdContent.
        findViewById<TextView>(R.id.ad_name).text = (firstItem as? AdContent)?.publisherName
        (firstItem as? AdContent)?.let { adContent ->
            this.actionHandler?.onItemRendered(adContent, this@MultiImageGeminiAdsView)
        }
        // Sets the handler for this view and for the adapter; items and tracking fields are stored
        // after the adapter has already been refreshed.
        setActionHandler(actionHandler)
        items = postStreamItemList
        sectionAdId = adPosition
        // Becomes the cpos value in every analytics map: 1 for a generic carousel, otherwise 2.
        sourceType = if (isGenericCarousel) 1 else 2
    }

    /**
     * Sends onItemViewed only for AdContent items, but always logs analytics, with null post_id
     * and slk for other items. The scroll flag picks the event name, carousel_ad_scroll from page
     * selection or carousel_ad_view from page scrolling, and both use the SCROLL action.
     */
    private fun trackCarouselEvent(view: MultiImageGeminiAdsView, index: Int, scroll: Boolean) {
        val item = view.items[index] as? AdContent
        val postId = item?.adUnit?.id
        val slk = item?.trackingInfo?.slk
        item?.let {
            view.actionHandler?.onItemViewed(it, index, view)
        }

        val base = mapOf(
            "pt" to "content",
            "p_sec" to "newshome",
            "cpos" to view.sourceType,
            "hpos" to index,
            "pstaid" to view.sectionAdId,
            "post_id" to postId,
            "slk" to slk
        )
        if (scroll) {
            AnalyticsManager.getInstance().logEvent("carousel_ad_scroll", TrackingType.STANDARD, TrackingAction.SCROLL, base)
        } else {
            AnalyticsManager.getInstance().logEvent("carousel_ad_view", TrackingType.STANDARD, TrackingAction.SCROLL, base)
        }
    }

    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {

        /**
         * Starts at -1, so the first scroll callback, at page 0, logs a view.
         */
        private var lastViewedPosition = -1

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // onPageScrolled fires repeatedly during a drag, so a view event is logged only when
            // the position changes, not for every scroll frame.
            if (position != lastViewedPosition) {
                lastViewedPosition = position
                trackCarouselEvent(this@MultiImageGeminiAdsView, position, false)
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Stored for the title click listener, which reads items at this index.
            currentPosition = position
            val adContent = items[position] as? AdContent
            titleView?.let {
                it.bindPost(adContent, null)
                // The title text fades over 200 ms. This line expects the selected item to be an
                // AdContent.
                ViewUtils.fadeInFadeOut(it.titleTextView, adContent!!.title(), 200L)
            }
            trackCarouselEvent(this@MultiImageGeminiAdsView, position, true)
        }
    }
}

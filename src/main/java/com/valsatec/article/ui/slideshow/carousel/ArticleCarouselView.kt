/*
 * Shows an article's slideshow images as a horizontally snapping carousel, with a headline, a
 * caption and an "n of total" counter for the slide in view. bind hides everything unless the
 * content is a slideshow with slides, fills the adapter and starts the first pagination load.
 * ScrollListener reacts to settled scrolls by rebinding the caption and logging swipes, and while
 * dragging it asks for the next page near the end of the loaded list. PaginationListener appends
 * each loaded page. One shared Bundle carries the article id, tracking fields, current index,
 * image url and list sizes between these parts, so bind must run before any scroll reaches the
 * pagination helper.
 */
package com.valsatec.article.ui.slideshow.carousel

import ae.ArticleDefaults
import ae.DimenRes
import ae.LayoutRes
import ae.StringRes

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import b5.TextFormatter

import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.valsatec.article.ui.enums.ArticleType
import com.valsatec.article.ui.slideshow.lightbox.core.PaginationHelper
import com.valsatec.article.ui.slideshow.utils.PaginationHelperCallType
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.view.sections.ArticleSectionView

import be.ArticleViewConfig
import de.CarouselViewBinding
import fe.ArticleEventListener
import je.PaginationCallback
import pe.ArticleContent
import pe.ImageInfo
import pe.SlideShow

import java.lang.ref.WeakReference

class ArticleCarouselView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ArticleSectionView(context, attributeSet, defStyleAttr) {

    private val binding: CarouselViewBinding
    private val carouselAdapter: CarouselAdapter
    private val layoutManager: LinearLayoutManager

    /**
     * Replaced only when the content supplies a non-empty slide list; otherwise the previous value
     * stays.
     */
    private var items = ArrayList<SlideShow.Slide>()
    private lateinit var paginationHelper: PaginationHelper
    private var bundle: Bundle = bundleOf()
    /**
     * Null until the first bindSlide; bind calls bindSlide before building the bundle, so the
     * bundle stores 0 there.
     */
    private var currentIndex: Int? = null

    init {
        // Inflating with this view as parent attaches the layout's children here, which the
        // binding below then wraps.
        LayoutInflater.from(context).inflate(LayoutRes.article_ui_sdk_carousel_view, this)

        binding = CarouselViewBinding.bind(this)

        carouselAdapter = CarouselAdapter(ContextHolder(context))
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val snapHelper = CarouselSnapHelper(binding.articleUiSdkCarouselIndicator)
        binding.articleUiSdkCarouselRecyclerView.layoutManager = layoutManager
        binding.articleUiSdkCarouselRecyclerView.adapter = carouselAdapter
        binding.articleUiSdkCarouselRecyclerView.addOnScrollListener(ScrollListener())
        snapHelper.attachToRecyclerView(binding.articleUiSdkCarouselRecyclerView)

        // Bottom padding keeps space under the caption.
        setPaddingRelative(0, 0, 0, resources.getDimensionPixelOffset(DimenRes.article_ui_sdk_carousel_caption_margin_bottom))
    }

    override fun bind(content: ArticleContent, articleViewConfig: ArticleViewConfig, eventListener: WeakReference<ArticleEventListener?>, fragment: Fragment?, index: Int?) {
        super.bind(content, articleViewConfig, eventListener, fragment, index)

        // Non-slideshow content is hidden along with every child, and the method returns before
        // any pagination is set up.
        if (content.type != ArticleType.SLIDE_SHOW) {
            visibility = View.GONE
            children.forEach {
                it.visibility = View.GONE
            }
            return
        }

        content.slideShow?.slides?.let {
            if (it.isNotEmpty()) {
                items = ArrayList(it)
            }
        }

        val uuid = content.uuid

        // With no slides the view is hidden, but the pagination helper below is still created and
        // loads with an empty bundle.
        if (items.isEmpty()) {
            visibility = View.GONE
            children.forEach {
                it.visibility = View.GONE
            }
        } else {
            visibility = View.VISIBLE

            children.forEach {
                it.visibility = View.VISIBLE
            }

            carouselAdapter.submitList(items)

            // The counter's denominator is the slideshow's total count, not the loaded size, so 3
            // loaded of 20 still shows slide 1 of 20; a missing total shows 0.
            bindSlide(items[0], 0, content.slideShow?.totalCount ?: 0)

            // Every key here is read later by the scroll listener or trackSwipe; a null total
            // count reads back as 0 through getInt, which keeps the pagination check from firing.
            bundle = bundleOf("article_uuid" to content.uuid,
                    "current_slide_item_index" to currentIndex,
                    "tracking_params" to articleViewConfig.trackingParams,
                    "request_id" to content.requestId,
                    "article_content_type" to when (content.type) {
                ArticleType.VIDEO -> "video"
                ArticleType.SLIDE_SHOW -> "slideshow"
                else -> "story"
            },
                    "content_type" to "image",
                    "content" to "content",
                    "origin_image_url" to items[0].image.url,
                    "total_number_of_slide_items" to content.slideShow?.totalCount,
                    "current_pagination_list_size" to items.size)

            // Let the indicator follow the carousel's adapter changes
            binding.articleUiSdkCarouselIndicator.run {
                // Attaching the recycler and registering its observer lets the indicator react to
                // pages appended later, while its count comes from the full total.
                recyclerView = binding.articleUiSdkCarouselRecyclerView
                recyclerView?.adapter?.registerAdapterDataObserver(adapterDataObserver)
                updateCount(content.slideShow?.totalCount)
            }
        }

        // The helper receives the shared bundle, the current slide list and the listener that
        // appends its pages; ORIGINAL_CALL results are not appended by that listener.
        paginationHelper = PaginationHelper(context,
                bundle,
                WeakReference(WeakReference(ArticleDefaults.defaultHandler).get()),
                items,
                PaginationListener())
        paginationHelper.run {
            loadItems(uuid, PaginationHelperCallType.ORIGINAL_CALL)
        }
    }

    /**
     * index is zero-based and shown one-based; writing it and the image url into the bundle keeps
     * the later swipe tracking in step with the displayed slide.
     */
    private fun bindSlide(slide: SlideShow.Slide, index: Int, listSize: Int) {
        currentIndex = index

        binding.articleUiSdkCarouselHeadline.text = slide.title
        binding.articleUiSdkCarouselCaption.setCharText(TextFormatter.format(slide.caption))
        binding.articleUiSdkCarouselCounter.text = context.getString(StringRes.article_ui_sdk_slide_show_image_counter_template, index + 1, listSize)
        binding.articleUiSdkCarouselCounter.contentDescription = context.getString(
                StringRes.article_ui_sdk_slide_show_image_counter_desc, index + 1, listSize)

        bundle.putInt("current_slide_item_index", index)
        bundle.putString("origin_image_url", slide.image.url)
    }

    private inner class ScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Position of the slide settled on before the current scroll; starts at the first slide.
         */
        private var lastPosition = 0

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // The first visible item after snapping is taken as the current slide.
                    val position = layoutManager.findFirstVisibleItemPosition()
                    val currentItem = carouselAdapter.currentList.getOrNull(position)
                    // This is the item at the previously settled position, so next_image_url ends
                    // up holding the url of the slide the user left.
                    val nextItem = carouselAdapter.currentList.getOrNull(lastPosition)

                    bundle.putString("next_image_url", nextItem?.image?.url)
                    bundle.putString("origin_image_url", currentItem?.image?.url)
                    bundle.putInt("current_slide_item_index", position)

                    // Only a change of position logs an event, for example 2 to 3 logs next and 3
                    // to 2 logs previous; settling on the same slide logs nothing.
                    if (lastPosition < position) {
                        trackSwipe(ArticleTrackingUtils.FlurryEvents.IMAGE_DETAIL_SWIPE_NEXT)
                    } else if (lastPosition > position) {
                        trackSwipe(ArticleTrackingUtils.FlurryEvents.IMAGE_DETAIL_SWIPE_PREVIOUS)
                    }

                    currentItem?.let {
                        bindSlide(it, position, bundle.getInt("total_number_of_slide_items"))
                    }

                    lastPosition = position
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    // The check needs an exact match, so with 10 items loaded and a total of 20 it
                    // fires only when dragging from position 5.
                    val lastItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val currentPaginationListSize = bundle.getInt("current_pagination_list_size")
                    // Request the next page once five loaded items remain and more exist
                    if (currentPaginationListSize - lastItemPosition == 5 && currentPaginationListSize < bundle.getInt("total_number_of_slide_items")) {
                        paginationHelper.run {
                            loadItems(bundle.getString("article_uuid") ?: "", PaginationHelperCallType.PAGINATION_CALL)
                        }
                    }
                }
            }
        }

        /**
         * Reads the bundle fields written by bind and the scroll listener, using empty strings for
         * absent ones, builds the common parameters and then sets the swipe-specific keys.
         */
        private fun trackSwipe(event: ArticleTrackingUtils.FlurryEvents) {
            val uuid = bundle.getString("article_uuid") ?: ""
            val imageUrl = bundle.getString("next_image_url") ?: ""
            val rid = bundle.getString("request_id") ?: ""
            val pt = bundle.getString("article_content_type") ?: ""
            val crt = bundle.getString("content_type") ?: ""
            val paid = bundle.getString("origin_image_url") ?: ""
            val content = bundle.getString("content") ?: ""

            // The cast relies on bind having stored the tracking parameters map under this key.
            val trackingParams = bundle["tracking_params"] as Map<String, Any>
            val cData = ArticleTrackingUtils.buildCommonParams(crt, pt, rid, trackingParams, true)
            cData["pstaid"] = uuid
            cData["g"] = imageUrl
            cData["rid"] = rid
            cData["paid"] = paid
            cData["pt"] = content

            ArticleTrackingUtils.logEvent(event, EventTrigger.SWIPE, EventType.STANDARD, cData)
        }
    }

    private inner class PaginationListener : PaginationCallback {

        @SuppressLint("NotifyDataSetChanged")
        override fun onPageLoaded(paginationHelperCallType: PaginationHelperCallType, code: Int, articles: ArrayList<SlideShow.Slide>) {
            // Only pagination results are appended; the copy is needed because the adapter's
            // current list cannot be changed in place, and the code argument is not checked.
            if (paginationHelperCallType == PaginationHelperCallType.PAGINATION_CALL) {
                val currentList = ArrayList(carouselAdapter.currentList)
                currentList.addAll(articles)
                carouselAdapter.submitList(currentList)
                // Updating the loaded size moves the drag trigger forward, for example from 10 to
                // 20 items after one page of 10.
                bundle.putInt("current_pagination_list_size", currentList.size)
            }
        }

        override fun onImageSelected(slideItem: ImageInfo) {
            //do nothing here
        }
    }

    /**
     * Wraps the context handed to the carousel adapter.
     */
    inner class ContextHolder(val context: Context)
}

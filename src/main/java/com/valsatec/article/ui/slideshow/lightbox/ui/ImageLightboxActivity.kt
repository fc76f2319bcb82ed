/*
 * Shows article images full screen in a swipeable pager, with a headline, a caption and a counter,
 * and loads the images page by page through PaginationHelper. All launch values and live state
 * share one Bundle, `arguments`: the slide index, zoom scale and focus, image urls and list sizes.
 * It is rebuilt in initPagination, updated by the page, zoom and scale listeners, and saved on
 * recreation so the screen resumes at the same slide and zoom. Control runs from onCreate to
 * initPagination, then a fetch, then PaginationCallback, then showSlides, which sets up the
 * adapter and binds the first slide. Later page changes bind slides, send swipe events and fetch
 * more items.
 */
package com.valsatec.article.ui.slideshow.lightbox.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import com.quatador.mobile.analytics.Config
import com.valsatec.article.ui.ArticleListenerHolder
import com.valsatec.article.ui.R
import com.valsatec.article.ui.databinding.ActivityLightboxBinding
import com.valsatec.article.ui.slideshow.lightbox.core.PaginationHelper
import com.valsatec.article.ui.slideshow.lightbox.core.interfaces.PaginationCallbackListener
import com.valsatec.article.ui.slideshow.lightbox.core.interfaces.ScaleChangeCallback
import com.valsatec.article.ui.slideshow.lightbox.core.interfaces.ZoomCallback
import com.valsatec.article.ui.slideshow.utils.PageTransformer
import com.valsatec.article.ui.slideshow.utils.PaginationHelperCallType
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.viewmodel.ArticleImage
import com.valsatec.article.ui.viewmodel.SlideViewModel
import java.lang.ref.WeakReference

/**
 * Started through Launcher, which puts every input in a nested bundle under "lightbox_arg_bundle";
 * onCreate reads that same key.
 */
class ImageLightboxActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLightboxBinding
    private lateinit var paginationHelper: PaginationHelper
    /**
     * One instance is shared: the adapter reports zoom changes to it, and PageListener calls it
     * directly to reset the zoom after a page change.
     */
    private lateinit var scaleChangedListener: ScaleListener

    /**
     * Slide items fetched so far
     */
    private val slideItems: ArrayList<SlideViewModel.SlideItem> = arrayListOf()
    /**
     * Stays null until initPagination builds it, so every read and write below goes through a safe
     * call.
     */
    private var arguments: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLightboxBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The back button simply finishes the screen the same way the system back action does.
        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // Scroll listener - to update the back button
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { scrollView, _, _, _, _ ->
                if (scrollView.canScrollVertically(1)) {
                    // more content below: show back button
                    binding.backButton.visibility = View.VISIBLE
                } else {
                    // bottom reached: hide back button
                    binding.backButton.visibility = View.GONE
                }
            })

        // Must exist before initPagination, because showSlides hands it to the adapter.
        scaleChangedListener = ScaleListener()
        // The saved bundle wins over the intent extras because it holds the updated slide index
        // and scale, while the intent only holds the launch values.
        if (savedInstanceState != null) {
            initPagination(savedInstanceState.getBundle("lightbox_arg_bundle"))
        } else {
            initPagination(intent.extras?.getBundle("lightbox_arg_bundle"))
        }
    }

    /**
     * Saving the whole working bundle lets a recreated activity restore the slide index, the scale
     * and the list sizes.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Save current state
        outState.putBundle("lightbox_arg_bundle", arguments)
        super.onSaveInstanceState(outState)
    }

    private fun initPagination(bundle: Bundle?) {
        // With a null bundle the defaults are an empty uuid, index 0 and gallery mode rather than
        // image-detail mode.
        val articleUuid = bundle?.getString("article_uuid") ?: ""
        val currentSlideItemIndex = bundle?.getInt("current_slide_item_index") ?: 0
        val showImageDetailText = bundle?.getBoolean("IMAGE_DETAIL") ?: false

        val trackingParams = bundle?.get("tracking_params")
        // Bundle.getFloat returns 0f for a missing key, so on a first launch (Launcher sets no
        // scale) scale and focus read as 0f and are null only when the bundle itself is null.
        val scale = bundle?.getFloat("scale")
        val focusX = bundle?.getFloat("focus_x")
        val focusY = bundle?.getFloat("focus_y")
        val contentType = bundle?.getString("article_content_type")
        val requestId = bundle?.getString("request_id")

        // The bundle is rebuilt from a fixed set of keys, and "content_type" is always "image";
        // keys outside this list, such as the image urls, are dropped on restore and written again
        // later. Missing list sizes read as 0.
        arguments = bundleOf(
            "article_uuid" to articleUuid,
            "current_slide_item_index" to currentSlideItemIndex,
            "tracking_params" to trackingParams,
            "scale" to scale,
            "focus_x" to focusX,
            "focus_y" to focusY,
            "article_content_type" to contentType,
            "request_id" to requestId,
            "content_type" to "image",
            "current_pagination_list_size" to bundle?.getInt("current_pagination_list_size"),
            "total_number_of_slide_items" to bundle?.getInt("total_number_of_slide_items"),
            "IMAGE_DETAIL" to showImageDetailText
        )

        // The helper gets the shared slideItems list and the working bundle, and its results come
        // back through PaginationCallback.
        paginationHelper = PaginationHelper(this, arguments, WeakReference(WeakReference(ArticleListenerHolder.listener).get()), slideItems, PaginationCallback())

        // Image-detail mode fetches a single image; otherwise the first page of slide items is
        // fetched as the original call.
        if (showImageDetailText) {
            paginationHelper.fetchImageDetail(articleUuid)
        } else {
            paginationHelper.fetchSlideItems(articleUuid, PaginationHelperCallType.ORIGINAL_CALL)
        }
    }

    /**
     * Runs once for the first fetch result; size becomes the total count that the counter and the
     * pagination threshold read.
     */
    private fun showSlides(size: Int) {
        arguments?.putInt("total_number_of_slide_items", size)
        // getInt returns 0 for a missing key, so the block below runs whenever arguments is set.
        val currentSliderItemIndex = arguments?.getInt("current_slide_item_index")

        currentSliderItemIndex?.let { index ->
            arguments?.apply {
                // getOrNull covers a restored index beyond what has been fetched so far; for
                // example, index 12 with 10 items stores a null origin url.
                val originImageUrl = slideItems.getOrNull(index)?.image?.url
                putString("origin_image_url", originImageUrl)
            }

            val adapter = ImageLightboxAdapter(
                slideItems = slideItems, scaleListener = scaleChangedListener,
                zoomListener = ZoomListener(),
                scaleState = listOf(arguments?.getFloat("scale"), arguments?.getFloat("focus_x"), arguments?.getFloat("focus_y"))
            )

            val pager = binding.pager
            pager.apply {
                this.adapter = adapter
                // Swiping is turned off when there is only one image, as in image-detail mode.
                isUserInputEnabled = slideItems.size > 1
                registerOnPageChangeCallback(PageListener())
                // Jumps straight to the starting slide without animating through the earlier ones.
                setCurrentItem(index, false)
                setPageTransformer(PageTransformer)
            }

            // The first slide is bound here because PageListener only binds after the page has
            // actually changed.
            slideItems.getOrNull(index)?.let { slideItem ->
                bindSlide(index, slideItem)
            }
        }

        // Sent once per showSlides call, that is, once per original fetch or image-detail result.
        trackLightboxViewEvent()
    }

    //  =========== BINDERS ==========

    private fun bindSlide(position: Int, slideItem: SlideViewModel.SlideItem) {
        // Fills the text area below the image for one slide and resets its scroll.
        with(binding) {
            headline.text = slideItem.headline
            caption.text = com.google.android.datatransport.runtime.dagger.internal.d.D(slideItem.caption)
            // Makes the links in the caption text clickable.
            caption.movementMethod = LinkMovementMethod.getInstance()
            caption.setLinkTextColor(caption.resources.getColor(R.color.article_ui_sdk_smurfette, null))
            val totalSlidesSize = arguments?.getInt("total_number_of_slide_items")
            // The counter shows unless the total is exactly 1; for example, position 2 with a
            // total of 8 passes 3 and 8 to both templates.
            if (totalSlidesSize == null || totalSlidesSize != 1) {
                counter.text = getString(R.string.article_ui_sdk_slide_show_image_counter_template, position + 1, arguments?.getInt("total_number_of_slide_items"))
                counter.contentDescription = getString(R.string.article_ui_sdk_slide_show_image_counter_desc, position + 1, arguments?.getInt("total_number_of_slide_items"))
            } else {
                counter.visibility = View.GONE
            }
            // scroll the caption back to the top when switching slides
            scrollView.smoothScrollTo(0, 0)
        }
    }

    //  =========== PAGINATION CALLBACKS ==========

    private inner class PaginationCallback : PaginationCallbackListener {
        /**
         * Image-detail mode wraps the single image in one slide item, so showSlides(1) hides the
         * counter and turns off swiping.
         */
        override fun onImageDetailFetched(contextData: ArticleImage) {
            slideItems.add(SlideViewModel.SlideItem(contextData.headline, contextData))
            showSlides(slideItems.size)
        }

        /**
         * New items are appended to the same list the adapter and the binders read.
         */
        override fun onSlideItemsFetched(callType: PaginationHelperCallType, totalNumberOfItems: Int, map: MutableList<SlideViewModel.SlideItem>) {
            for (slideItem in map) {
                slideItems.add(slideItem)
            }
            // The first result sets up the pager; later pages only refresh the existing adapter so
            // the current page stays put.
            if (callType == PaginationHelperCallType.ORIGINAL_CALL) {
                showSlides(totalNumberOfItems)
            } else {
                // The cast relies on showSlides having already installed the adapter during the
                // original call.
                val adapter = binding.pager.adapter as ImageLightboxAdapter
                adapter.slideItems = slideItems
                adapter.notifyDataSetChanged()
            }

            // The loaded count is stored for the threshold check in onPageSelected.
            arguments?.putInt("current_pagination_list_size", slideItems.size)
        }
    }

    //  =========== IMAGE LISTENERS ==========

    private inner class PageListener : ViewPager2.OnPageChangeCallback() {

        /**
         * Both positions start at 0 and are compared when scrolling settles to detect a page
         * change and its direction.
         */
        private var previousPosition: Int = 0
        private var currentPosition: Int = 0

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)

            // Work is done only once the scroll settles, so a drag that returns to the same page
            // changes only the stored urls and index.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                // Scroll stopped

                arguments?.putString("next_image_url", slideItems[previousPosition].image?.url)
                // "next_image_url" receives the url of the page being left and "origin_image_url"
                // the url of the page now shown; trackSwipe reads both.
                arguments?.putString("origin_image_url", slideItems[currentPosition].image?.url)
                arguments?.putInt("current_slide_item_index", currentPosition)

                // Track
                when {
                    // Moving to a higher position sends the next event and moving to a lower one
                    // the previous event; the same position sends nothing.
                    previousPosition < currentPosition -> {
                        trackSwipe(ArticleTrackingUtils.FlurryEvents.IMAGE_DETAIL_SWIPE_NEXT)
                    }
                    previousPosition > currentPosition -> {
                        trackSwipe(ArticleTrackingUtils.FlurryEvents.IMAGE_DETAIL_SWIPE_PREVIOUS)
                    }
                }

                // Text is re-bound only on a real page change.
                if (previousPosition != currentPosition) {
                    bindSlide(currentPosition, slideItems[currentPosition])
                }

                if (currentPosition != previousPosition) {
                    // Resetting to scale 1 shows the caption area again and stores a neutral scale
                    // and focus in the bundle.
                    scaleChangedListener.onScaleChanged(1f, 0f, 0f)
                }

                // Remembers the settled page as the baseline for the next swipe.
                previousPosition = currentPosition
            }
        }

        /**
         * Only records the newly selected position; binding and tracking wait for the scroll to
         * settle.
         */
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            currentPosition = position

            // Every time the user hits four images from the end, fetch more images if available
            val paginationListSize = arguments?.getInt("current_pagination_list_size") ?: 0
            // For example, with 20 items loaded, position 15 gives a distance of 5, which triggers
            // a fetch only if the total is above 20. Exact equality means one trigger per loaded
            // page size.
            val distanceFromEnd = paginationListSize - position
            val fetchThreshold = 5
            if (distanceFromEnd == fetchThreshold) {
                if (paginationListSize < (arguments?.getInt("total_number_of_slide_items")
                        ?: 0)
                ) {
                    // The new items arrive as a pagination call, so the adapter is refreshed
                    // rather than rebuilt.
                    paginationHelper.fetchSlideItems(arguments?.getString("article_uuid").toString(), PaginationHelperCallType.PAGINATION_CALL)
                }
            }
        }
    }

    private inner class ZoomListener : ZoomCallback {

        /**
         * Starting at 0 means the first reported positive scale counts as a zoom in.
         */
        private var lastScale = 0.0f

        override fun onScale(scale: Float) {
            // A scale equal to the last one sends no event.
            if (scale > lastScale) trackZoom(ArticleTrackingUtils.FlurryEvents.IMAGE_ZOOM_IN)
            else if (lastScale > scale) trackZoom(ArticleTrackingUtils.FlurryEvents.IMAGE_ZOOM_OUT)

            lastScale = scale
        }

        private fun trackZoom(trackingEvent: ArticleTrackingUtils.FlurryEvents) {
            // Missing tracking params become an empty map, which also triggers the extra log
            // below.
            val trackingParams = arguments?.get("tracking_params") as Map<String, Any>? ?: emptyMap()
            val contentType = arguments?.getString("content_type") ?: ""
            val articleContentType = arguments?.getString("article_content_type") ?: ""
            val imageUrl = arguments?.getString("origin_image_url") ?: ""
            val requestId = arguments?.getString("request_id") ?: ""
            val params = ArticleTrackingUtils.buildTrackingParams(
                ct = contentType,
                pct = articleContentType,
                rid = requestId,
                trackingParams = trackingParams,
                includeExtraTrackingParams = true
            ).apply {
                // The current image url and the slideshow marker are added on top of the common
                // parameters.
                put("pstaid", imageUrl)
                put("expn", "slideshow")
            }

            ArticleTrackingUtils.sendEvent(
                eventName = trackingEvent,
                trigger = Config.EventTrigger.ZOOM,
                eventType = Config.EventType.STANDARD,
                params = params
            )
            // When the tracking params are empty, an extra "incorrectUserParams" entry is logged
            // with the event, the request id and the image url.
            if (trackingParams.isEmpty()) {
                ArticleTrackingUtils.logContentView("incorrectUserParams", additionalParams = mapOf(
                    "user_event" to trackingEvent.value,
                    "_rid" to requestId,
                    "pstaid" to imageUrl))
            }
        }
    }

    /**
     * Receives zoom changes from the adapter and from PageListener's reset.
     */
    private inner class ScaleListener : ScaleChangeCallback {
        override fun onScaleChanged(newScale: Float, newFocusX: Float?, newFocusY: Float?) {
            // The text area is hidden while zoomed in; for example, 1.5 hides it and 1.0 shows it.
            binding.scrollView.visibility = if (newScale <= 1f) View.VISIBLE else View.GONE

            arguments?.putFloat("scale", newScale)
            arguments?.putFloat("focus_x", newFocusX ?: 0f)
            // A missing focus y falls back to focus x, and then to 0f.
            arguments?.putFloat("focus_y", newFocusY ?: newFocusX ?: 0f)
        }
    }

    //  =========== UTILS ==========

    private fun trackSwipe(event: ArticleTrackingUtils.FlurryEvents) {
        // Nothing is sent until initPagination has built the bundle.
        arguments?.let {
            val trackingParams = it.get("tracking_params") as Map<String, Any>? ?: emptyMap()
            val contentType = it.getString("content_type") ?: ""
            val articleContentType = it.getString("article_content_type") ?: ""
            val imageUrl = it.getString("origin_image_url") ?: ""
            val nextImageUrl = it.getString("next_image_url") ?: ""
            val requestId = it.getString("request_id") ?: ""
            val params = ArticleTrackingUtils.buildTrackingParams(
                ct = contentType,
                pct = articleContentType,
                rid = requestId,
                trackingParams = trackingParams,
                includeExtraTrackingParams = true
            ).apply {
                put("pstaid", imageUrl)
                // Besides the current url, the swipe event carries "next_image_url" under "g".
                put("g", nextImageUrl)
                put("expn", "slideshow")
            }

            ArticleTrackingUtils.sendEvent(
                eventName = event,
                trigger = Config.EventTrigger.SWIPE,
                eventType = Config.EventType.STANDARD,
                params = params
            )
            if (trackingParams.isEmpty()) {
                ArticleTrackingUtils.logContentView("incorrectUserParams", additionalParams = mapOf(
                    "user_event" to event.value,
                    "_rid" to requestId,
                    "pstaid" to (params["pstaid"] ?: "")))
            }
        }
    }

    private fun trackLightboxViewEvent() {
        arguments?.let {
            val trackingParams = it.get("tracking_params") as Map<String, Any>? ?: emptyMap()
            val contentType = it.getString("content_type") ?: ""
            val articleContentType = it.getString("article_content_type") ?: ""
            val p_staid = it.getString("origin_image_url") ?: ""
            val requestId = it.getString("request_id") ?: ""
            // The position is one-based over the loaded count; for example, index 2 with 10 loaded
            // items gives "3|10".
            val currentPosition = "${it.getInt("current_slide_item_index") + 1}|${slideItems.size}"
            val params = ArticleTrackingUtils.buildTrackingParams(
                ct = contentType,
                pct = articleContentType,
                rid = requestId,
                trackingParams = trackingParams,
                includeExtraTrackingParams = true
            ).apply {
                // The page type, request id and position are added only for the screen-view event.
                put("pt", "content")
                put("pstaid", p_staid)
                put("rid", requestId)
                put("expn", "slideshow")
                put("p_spos", currentPosition)
            }

            ArticleTrackingUtils.sendEvent(
                eventName = ArticleTrackingUtils.FlurryEvents.LIGHTBOX_VIEW,
                trigger = Config.EventTrigger.SCREEN_VIEW,
                eventType = Config.EventType.SCREEN_VIEW,
                params = params
            )
            if (trackingParams.isEmpty()) {
                ArticleTrackingUtils.logContentView("incorrectUserParams", additionalParams = mapOf(
                    "user_event" to ArticleTrackingUtils.FlurryEvents.LIGHTBOX_VIEW,
                    "pstaid" to p_staid,
                    "_rid" to requestId))
            }
        }
    }

    /**
     * Builds the launch bundle; scale, focus and list sizes are left out, so initPagination reads
     * them as their defaults.
     */
    object Launcher {
        fun launch(context: Context, articleUuid: String?, currentSliderItemIndex: Int, trackingParams: Any?, articleContentType: String?, requestId: String?, showImageDetailText: Boolean) {
            val intent = Intent(context, ImageLightboxActivity::class.java).apply {
                val lightboxArgs = bundleOf(
                    "article_uuid" to articleUuid,
                    "current_slide_item_index" to currentSliderItemIndex,
                    "tracking_params" to trackingParams,
                    "article_content_type" to articleContentType,
                    "request_id" to requestId,
                    "IMAGE_DETAIL" to showImageDetailText
                )

                // Nesting everything under one key matches what onCreate and onSaveInstanceState
                // use.
                putExtra("lightbox_arg_bundle", lightboxArgs)
            }

            context.startActivity(intent)
        }
    }
}

/*
 * Renders one story row in the recirculation section and turns a tap on it into a tracking event
 * plus a callback. init inflates the layout into this view, applies padding, caches the child
 * views and sets the touch background and share icon tint. Callers set position, slotPosition and
 * trackingParams before a click. onStoryClicked builds stream-slot-click parameters from those
 * fields, then sets the item's page level and image flag. Last, it hands the item to the listener
 * held in actionListenerRef.
 */
package com.valsatec.article.ui.view.sections.recirculation

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.valsatec.article.ui.interfaces.IArticleActionListener
import lib.article.sdk.ui.R
import lib.article.sdk.ui.data.StoryItem
import lib.article.sdk.ui.model.ContentType
import lib.article.sdk.ui.tracking.ArticleTracker
import lib.common.view.util.DrawableUtil
import lib.mobile.core.analytics.TrackingAction
import lib.mobile.core.analytics.TrackingType
import java.lang.ref.WeakReference

/**
 * This is a view class which represents one story item in Recirculation section
 */
internal class ArticleRecirculationStoryItemView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var rootView: View? = null
    private var providerText: TextView? = null
    private var providerLogo: ImageView? = null
    private var titleView: TextView? = null
    private var publishedTimeView: TextView? = null
    private var shareButton: ImageView? = null
    private var thumbnailView: ImageView? = null
    private var videoPlayButton: ImageView? = null

    var position: Int = 0
    var updatedAt: Long = 0
    var itemId = ""
    var contentType: ContentType = ContentType.STORY
    var trackingParams: HashMap<String, String?>? = null
    var slotPosition: Int? = 0

    /**
     * Held weakly so this view does not keep the listener alive; once it is collected, clicks are
     * still tracked but no longer forwarded.
     */
    var actionListenerRef: WeakReference<IArticleActionListener>? = null

    init {
        // Inflating with this view as root attaches the layout and returns this view, so the
        // padding in apply lands on this ConstraintLayout itself.
        rootView = View
                .inflate(context, R.layout.article_ui_sdk_recirc_story_item, this)
                .apply {
                    val paddingX = resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_header_left_right_padding)
                    val paddingY = resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_top_bottom_half_margin)
                    setPaddingRelative(paddingX, paddingY, paddingX, paddingY)
                }

        providerText = findViewById(R.id.article_ui_sdk_recirc_item_provider)

        providerLogo = findViewById(R.id.article_ui_sdk_recirc_item_provider_logo)

        titleView = findViewById(R.id.article_ui_sdk_recirc_item_title)

        publishedTimeView = findViewById(R.id.article_ui_sdk_recirc_item_published_time)

        shareButton = findViewById(R.id.article_ui_sdk_recirc_item_share)

        thumbnailView = findViewById(R.id.article_ui_sdk_recirc_item_image)

        videoPlayButton = findViewById(R.id.article_ui_sdk_recirc_item_video_play_button)

        val outValue = TypedValue()
        // Resolves the theme's selectableItemBackground so the whole row shows standard touch
        // feedback.
        this.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        setBackgroundResource(outValue.resourceId)
        val iconColor = ContextCompat.getColor(context, R.color.article_ui_sdk_recirc_item_share_icon_color)
        shareButton?.let {
            DrawableUtil.setDrawableColor(it, iconColor)
        }
    }

    companion object {
        /**
         * Dispatches a story click to the given view.
         * @param item article story item
         * @param hasImage It specifies whether the story has image footprint or not
         */
        @JvmStatic
        fun dispatchStoryClick(view: ArticleRecirculationStoryItemView, item: StoryItem, hasImage: Boolean) {
            // Static entry point for Java callers; item is passed by name and hasImage by
            // position, both into onStoryClicked.
            view.onStoryClicked(item = item, hasImage)
        }
    }

    fun onStoryClicked(item: StoryItem, hasImage: Boolean = false) {
        // Starts from parameters built from trackingParams, then adds or overwrites the
        // slot-specific keys below.
        val params = ArticleTracker.buildParams(trackingParams)
        params["sec"] = "more_stories"
        // mpos is added only when slotPosition is non-null.
        slotPosition?.let { params["mpos"] = it.toString() }
        // cpos is one-based: position 0 is reported as "1".
        params["cpos"] = (position + 1).toString()
        params["g"] = item.uuid
        params["pkgt"] = "content"
        params["pct"] = item.contentType
        params["elm"] = "hdln"
        params["p_sys"] = "jarvis"
        ArticleTracker.logEvent(
                ArticleTracker.Event.STREAM_SLOT_CLICK,
                TrackingAction.TAP,
                TrackingType.STANDARD,
                params
        )
        // The page level is one deeper than pl2. For example, pl2 "2" gives 3, and a missing pl2
        // or a null trackingParams gives 1 + 1 = 2.
        item.pageLevel = ((trackingParams?.get("pl2") as String?)
                ?.toInt() ?: 1)
                .plus(1)
        item.hasImage = hasImage

        // Tracking is logged first, and the listener then receives the item with pageLevel and
        // hasImage already set.
        actionListenerRef?.get()?.onRecirculationStoryClicked(item, context)
    }
}

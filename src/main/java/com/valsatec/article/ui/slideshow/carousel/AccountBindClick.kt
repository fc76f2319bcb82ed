/*
 * Runs as a no-argument function when a carousel image is tapped. It reads article and request
 * values from the host's argument holder, builds tracking parameters and sends an image-tap event,
 * then opens the image lightbox. The event is always sent before the lightbox opens, and a
 * separate content-view log is added when the incoming tracking parameters are missing.
 */
package com.valsatec.article.ui.slideshow.carousel

import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.valsatec.article.ui.slideshow.lightbox.ui.ImageLightboxActivity
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.viewmodel.SlideViewModel.SlideItem

/**
 * Tracks a tap on a carousel image and opens the image lightbox
 */
internal class AccountBindClick(
    private val viewHolder: ArticleCarouselViewHolder,
    private val slideshowItem: SlideItem
) : () -> Unit {
    override fun invoke() {
        val host = viewHolder.host
        val slideItemId = slideshowItem.slideItemId
        val args = host.holder.args

        // A missing or null tracking_params entry becomes an empty map, which later triggers the
        // extra log below.
        val trackingParams = args.get("tracking_params") as Map<String, Any?>? ?: emptyMap()
        val articleId = args.getString("article_uuid", "")
        val slideshowItemId = args.getString("origin_image_url", "")
        val requestId = args.getString("request_id", "")
        val contentEntityType = args.getString("article_content_type", "")
        val adUnitCode = args.getString("content_type", "")
        val publisher = args.getString("content", "")

        val params = ArticleTrackingUtils.buildTrackingParams(
            adUnitCode,
            contentEntityType,
            requestId,
            trackingParams,
            true
        )
        // These keys are written after the shared builder runs, so they replace any entries it
        // produced under the same names.
        params["pstaid"] = articleId
        params["paid"] = slideshowItemId
        params["rid"] = requestId
        params["pt"] = publisher
        ArticleTrackingUtils.sendEvent(
            ArticleTrackingUtils.FlurryEvents.IMAGE_TAP,
            EventTrigger.TAP,
            EventType.STANDARD,
            params
        )

        // Empty incoming parameters do not stop the event above; they only add a log tagged
        // incorrectUserParams that carries the request and article ids.
        if (trackingParams.isEmpty()) {
            ArticleTrackingUtils.logContentView(
                "incorrectUserParams",
                null,
                mapOf(
                    "user_event" to ArticleTrackingUtils.FlurryEvents.IMAGE_TAP,
                    "_rid" to requestId,
                    "pstaid" to articleId
                )
            )
        }

        // The lightbox opens last, after tracking. Its slide index comes from
        // current_slide_item_index and not from this click's slide item.
        ImageLightboxActivity.Launcher.launch(
            host.context,
            host.holder.args.getString("article_uuid"),
            host.holder.args.getInt("current_slide_item_index"),
            host.holder.args.get("tracking_params"),
            host.holder.args.getString("article_content_type"),
            host.holder.args.getString("request_id"),
            false
        )
    }
}

/*
 * Binds a related-post row on top of SimpleItemView and forwards taps to an ActionHandler.
 * bindWithPosition records the row index and chooses between provider logo and provider name,
 * while bindThumbnail shows the thumbnail and play icon only when the item has a summary.
 * onFinishInflate subscribes once, and its callbacks read post, position, section and
 * actionHandler when each event arrives, so binding and setActionHandler can happen after
 * inflation.
 */
package com.yahoo.doubleplay.consumption.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.yahoo.doubleplay.stream.presentation.view.SimpleItemView
import j.k.f.g.n
import com.yahoo.mobile.client.android.yahoo.R.id as ResourceIds
import internal.news.core.presentation.stream.items.VideoPostStreamItem
import app.shared.core.content.stream.action.handler.ActionHandler
import internal.news.core.presentation.stream.model.ArticleItem
import internal.news.core.presentation.stream.model.ContentItem
import internal.news.core.presentation.stream.view.ActionHandlerAware
import com.yahoo.doubleplay.common.util.DeviceUtil as DisplayUtils
import java.util.concurrent.TimeUnit

class RelatedPostsItemView : SimpleItemView, ActionHandlerAware<ActionHandler?> {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /*
     * Position allows us to track where in the list the item was clicked.
     */
    @JvmField
    var position = -1
    /**
     * Sent with onPostClick but not with onPlayClick; stays null unless a caller sets it.
     */
    var section: String? = null

    @JvmField
    var actionHandler: ActionHandler? = null

    override fun bindProviderName(item: ContentItem) {
        super.bindProviderName(item)
        // The logo is hidden whenever this runs, including from the else branch of
        // bindWithPosition, so a reused row that showed a logo returns to name only.
        findViewById<ImageView>(ResourceIds.provider_logo).visibility = View.GONE
    }

    override fun bindThumbnail(item: ContentItem) {
        super.bindThumbnail(item)
        val summary = item.summary
        val hasSummary = !summary.isNullOrEmpty()
        // Example: an ArticleItem with hasVideo() true but an empty summary hides both the
        // container and the icon, because the icon also needs a summary.
        val showPlayIcon =
                item is VideoPostStreamItem ||
                item is ArticleItem && item.hasVideo()
        findViewById<CardView>(ResourceIds.thumbnail_container).visibility = if (hasSummary) View.VISIBLE else View.GONE
        findViewById<ImageView>(ResourceIds.play_icon).visibility = if (hasSummary && showPlayIcon) View.VISIBLE else View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // throttleFirst passes only the first event in each 500 ms window and drops the rest; a
        // null post or null handler turns the event into a no-op.
        n.a(this)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe({ post?.let { item -> actionHandler?.onPostClick(item.content.id, position, section) } })
        n.a(findViewById<ImageView>(ResourceIds.play_icon))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe({ post?.let { item -> actionHandler?.onPlayClick(item.content.id, position) } })
    }

    fun bindWithPosition(item: ContentItem, position: Int) {
        super.bind(item, null)
        this.position = position
        // Reads a different field than bindThumbnail, which uses item.summary: localizedSummary on
        // tablets, defaultSummary elsewhere.
        val summary = when {
            DisplayUtils.isTablet(context) -> item.localizedSummary
            else -> item.defaultSummary
        }
        val hasSummary = !summary.isNullOrEmpty()
        if (item.showsProviderLogo() && hasSummary) {
            providerName.visibility = View.GONE
            findViewById<ImageView>(ResourceIds.provider_logo).visibility = View.VISIBLE
            findViewById<ProviderLogoImageView>(ResourceIds.provider_logo).loadLogo(item)
        } else {
            bindProviderName(item)
        }
    }

    override fun setActionHandler(handler: ActionHandler?) { actionHandler = handler }
}

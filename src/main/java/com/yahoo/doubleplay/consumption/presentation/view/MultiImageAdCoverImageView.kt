/*
 * A tappable ad cover image that reports taps on its bound ad to a CardActionHandler together with
 * the item's list position. Inflation wires up the image and a debounced event stream, and the
 * owner sets adItem, itemPosition and the handler.
 */
package com.yahoo.doubleplay.consumption.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import core.modules.stream.R
import core.modules.stream.article.actions.CardActionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import shared.news.core.stream.presentation.model.AdContent
import shared.news.core.stream.presentation.view.ActionHandlerAware
import j.k.f.g.n
import java.util.concurrent.TimeUnit

class MultiImageAdCoverImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ActionHandlerAware<CardActionHandler> {
    private lateinit var coverImage: ImageView
    private var actionHandler: CardActionHandler? = null
    var adItem: AdContent? = null
    var itemPosition: Int = -1
    private val logTag: String = "MultiImageAdCoverView"

    override fun onFinishInflate() {
        super.onFinishInflate()

        coverImage = findViewById<ImageView>(R.id.multi_ad_cover_image_view)

        // Debouncing by 500 ms means a burst of emissions yields only one, sent after 500 ms of
        // quiet, and observeOn brings it to the main thread. Errors are swallowed by the empty
        // handler.
        n.a(this)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Nothing is reported until adItem has been set. itemPosition stays -1 unless
                    // the owner assigns it.
                    adItem?.let {
                        actionHandler?.onItemClick(it, itemPosition)
                    }
                }, { })
    }

    override fun setActionHandler(actionHandler: CardActionHandler?) {
        // A null handler is replaced by the unsupported-click default, so later calls never fall
        // through a null.
        this.actionHandler = actionHandler ?: CardActionHandler.UNSUPPORTED_CLICK_HANDLER
    }
}

/*
 * Fills a card with a coronavirus banner item's image and two lines of text, and sends taps to a
 * coronavirus action handler. The handler starts as the one from
 * CoronavirusActionHandler.instance, and setActionHandler can replace it. bind records the
 * position and then calls bindItem, which tests can also call directly. The click listener, set in
 * onFinishInflate, reads the stored item and position when the tap happens.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.cardview.widget.CardView
import app.news.core.ResourceIds
import app.news.core.stream.CoronavirusActionHandler
import app.news.core.stream.ui.items.CoronavirusStreamItem
import app.news.core.stream.ui.binding.ActionHandlerAware
import app.news.core.stream.ui.binding.Bindable
import app.news.core.common.image.ImageLoader

class CoronavirusBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr),
    ActionHandlerAware<CoronavirusActionHandler>,
    Bindable<CoronavirusStreamItem?> {

  @VisibleForTesting
  var streamItem: CoronavirusStreamItem? = null
  private var streamPosition: StreamPosition? = null
  /**
   * This default is set at construction, so taps can reach a handler even if setActionHandler is
   * never called, as long as this one is non-null.
   */
  private var actionHandler: CoronavirusActionHandler? = CoronavirusActionHandler.instance.handler

  override fun onFinishInflate() {
    super.onFinishInflate()
    setOnClickListener {
      streamItem?.let {
        actionHandler?.handleClick(it.clickUrl(), streamPosition)
      }
    }
  }

  /**
   * Bind data to a view
   */
  override fun bind(
      item: CoronavirusStreamItem?,
      streamPosition: StreamPosition?
  ) {
    this.streamPosition = streamPosition
    bindItem(item)
  }

  /**
   * Bind data to a view
   */
  @VisibleForTesting
  fun bindItem(item: CoronavirusStreamItem?) {
    streamItem = item
    // A null item is still stored before the return, so later taps do nothing. The views keep
    // whatever they last showed.
    if (item == null) return
    // The image loads only when a URL is present. With no URL, the ImageView keeps its previous
    // image.
    item.imageUrl()?. let {
      ImageLoader.load(findViewById<ImageView>(ResourceIds.banner_image), it)
    }
    findViewById<TextView>(ResourceIds.primary_text).text = item.primaryText()
    findViewById<TextView>(ResourceIds.secondary_text).text = item.secondaryText()
  }

  override fun setActionHandler(actionHandler: CoronavirusActionHandler) {
    this.actionHandler = actionHandler
  }
}

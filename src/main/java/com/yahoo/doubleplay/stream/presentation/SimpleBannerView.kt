/*
 * Shows a stream item's title, body and call-to-action text in a card, and passes taps to an
 * action handler set from outside. bind stores the item and position. The click listener is set
 * once in onFinishInflate and reads those stored values at tap time. A handler must be set through
 * setActionHandler before taps have any effect.
 */
package com.yahoo.doubleplay.stream.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import app.news.core.ResourceIds
import app.news.core.stream.ui.ActionHandler
import app.news.core.stream.ui.model.StreamItem
import app.news.core.stream.ui.binding.ActionHandlerAware
import app.news.core.stream.ui.binding.Bindable

/**
 * Banner card on the stream with a title, a body and a call-to-action text.
 */
class SimpleBannerView : CardView, Bindable<StreamItem>, ActionHandlerAware<ActionHandler> {

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  private var streamItem: StreamItem? = null
  private var actionHandler: ActionHandler? = null
  private var streamPosition: StreamPosition? = null

  override fun onFinishInflate() {
    super.onFinishInflate()
    // A tap does nothing unless an item is bound, that item has a link and a handler is set. The
    // link goes along with the last bound position and the item's title.
    setOnClickListener {
      streamItem?.run {
        link?.let {
          actionHandler?.handleClick(context, it, streamPosition, title)
        }
      }
    }
  }

  override fun bind(item: StreamItem, streamPosition: StreamPosition?) {
    streamItem = item
    this.streamPosition = streamPosition
    // orEmpty turns a null field into empty text, so each bind overwrites all three fields and
    // leaves none of the previous item's text behind.
    findViewById<TextView>(ResourceIds.title).text = item.title.orEmpty()
    findViewById<TextView>(ResourceIds.body).text = item.body.orEmpty()
    findViewById<TextView>(ResourceIds.cta_text).text = item.ctaText.orEmpty()
  }

  override fun setActionHandler(actionHandler: ActionHandler) {
    this.actionHandler = actionHandler
  }

}

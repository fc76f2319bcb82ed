/*
 * Wires the call-to-action text of a hub-fact card; the listener reads item when tapped and passes
 * its url, stream position and title to the handler.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import com.yahoo.doubleplay.databinding.HubFactBinding
import com.yahoo.doubleplay.stream.presentation.model.HubFactModel
import com.yahoo.doubleplay.stream.ui.actionhandler.HubFactActionHandler
import com.yahoo.news.common.util.ClickUtils

class HubFactViewHolder(
  private val binding: HubFactBinding,
  private val actionHandler: HubFactActionHandler
) : BaseViewHolder<HubFactModel, HubFactBinding, HubFactActionHandler>(binding, actionHandler) {

  /**
   * Set on bind; while null, taps on the call-to-action are ignored.
   */
  var item: HubFactModel? = null

  init {
    ClickUtils.setClickListener(binding.ctaText) {
      item?.let { hubFact ->
        actionHandler.onCtaClick(
            url = hubFact.url,
            streamPosition = hubFact.streamPosition,
            title = hubFact.title
        )
      }
    }
  }
}

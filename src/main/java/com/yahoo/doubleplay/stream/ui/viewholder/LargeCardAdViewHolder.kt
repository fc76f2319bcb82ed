/*
 * Wires a large ad card: three listeners set in init read item when tapped and send taps on the
 * sponsored marker, the card body and the call-to-action button to separate handler calls.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import com.yahoo.doubleplay.databinding.LargeCardAdBinding
import com.yahoo.doubleplay.stream.presentation.model.LargeCardAdModel
import com.yahoo.doubleplay.stream.ui.actionhandler.LargeCardAdActionHandler
import com.yahoo.news.common.util.ClickUtils

class LargeCardAdViewHolder(
  private val binding: LargeCardAdBinding,
  private val actionHandler: LargeCardAdActionHandler
) : BaseAdViewHolder<LargeCardAdModel, LargeCardAdBinding, LargeCardAdActionHandler>(binding, actionHandler) {

  var item: LargeCardAdModel? = null

  init {
    ClickUtils.setClickListener(binding.sponsoredAsset) {
      item?.let { actionHandler.onAdIconClick(it) }
    }

    ClickUtils.setClickListener(binding.root) {
      item?.let { actionHandler.onAdClick(it) }
    }

    ClickUtils.setClickListener(binding.ctaButton) {
      item?.let { actionHandler.onCtaClick(it) }
    }
  }

  /**
   * Gives the base class the ad's 1200-by-627 image URL, or null when the ad has no such image.
   */
  override fun getImageUrl(model: LargeCardAdModel): String? = model.ad.get1200By627Image()?.url?.toString()
}

/*
 * Shows a small ad card for a LargeCardAdModel. The ad label, the card body and the call-to-action
 * button each send the current model to a different action handler method. The image URL comes
 * from the ad's 627 by 627 image.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import com.yahoo.doubleplay.databinding.SmallCardAdBinding
import com.yahoo.doubleplay.stream.presentation.model.LargeCardAdModel
import com.yahoo.doubleplay.stream.ui.actionhandler.LargeCardAdActionHandler
import com.yahoo.news.common.util.ClickUtils

class SmallCardAdViewHolder(
    private val binding: SmallCardAdBinding,
    private val actionHandler: LargeCardAdActionHandler
) : BaseAdViewHolder<LargeCardAdModel, SmallCardAdBinding, LargeCardAdActionHandler>(
    binding,
    actionHandler
) {
    /**
     * The click listeners read this only when a click happens, and they ignore every click while
     * it is null.
     */
    var model: LargeCardAdModel? = null

    init {
        with(binding) {
            ClickUtils.setClick(adText) {
                model?.let { adModel ->
                    actionHandler.notifyAdIconClick(adModel)
                }
            }
            ClickUtils.setClick(root) {
                model?.let { adModel ->
                    actionHandler.onCardClick(adModel)
                }
            }
            ClickUtils.setClick(ctaButton) {
                model?.let { adModel ->
                    actionHandler.onCtaClick(adModel)
                }
            }
        }
    }

    override fun getImageUrl(model: LargeCardAdModel): String? {
        return model.adData.get627By627Image()?.url?.toString()
    }
}

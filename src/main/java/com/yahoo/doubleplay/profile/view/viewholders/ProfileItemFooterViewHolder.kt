/*
 * Holds one profile footer row, such as notification settings, and forwards taps on its title to
 * the action handler's onFooterItemClicked with the footer item it currently holds.
 */
package com.yahoo.doubleplay.profile.view.viewholders

import bindings.ProfileItemFooterBinding
import com.yahoo.doubleplay.stream.ui.viewholder.BaseViewHolder
import com.yahoo.news.common.util.ViewUtils
import profileactions.ProfileActionHandler
import profileitems.ProfileFooterItem

/**
 * View holder for profile item view footer. Such as notification settings.
 */
class ProfileItemFooterViewHolder(
    private val binding: ProfileItemFooterBinding,
    actionHandler: ProfileActionHandler
) : BaseViewHolder<ProfileFooterItem, ProfileItemFooterBinding, ProfileActionHandler>(
    binding,
    actionHandler
) {
    /**
     * Footer item passed to the handler on a title tap; while it is null, taps are ignored.
     */
    private var item: ProfileFooterItem? = null

    init {
        // Registered once, when the holder is built; the lambda reads item at tap time, so it
        // always forwards the current value.
        ViewUtils.setClickListener(binding.title) {
            item?.let { actionHandler.onFooterItemClicked(it) }
        }
    }

    companion object
}

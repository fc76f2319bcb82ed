/*
 * Shows a notification upsell card with a horizontal list of topics to subscribe to, a close
 * button and a settings footer. The nested adapter's subscribe callback, and both click listeners,
 * call the action handler and then report the event to the tracker, tagged with the card's stream
 * position. bind must run before any click or recycle, so that the reported position comes from
 * the bound item.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import android.view.View
import bindings.NotificationUpsellBinding
import com.yahoo.doubleplay.stream.ui.adapter.NotificationUpsellAdapter
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.util.ViewUtils
import streamactions.StreamActionHandler
import streamitems.NotificationUpsellItem
import upsellactions.NotificationUpsellActionHandler
import upselltracking.NotificationUpsellTracker

class NotificationUpsellViewHolder(
    private val binding: NotificationUpsellBinding,
    private val actionHandler: NotificationUpsellActionHandler,
    private val notificationUpsellTracker: NotificationUpsellTracker
) : BaseViewHolder<NotificationUpsellItem, NotificationUpsellBinding, StreamActionHandler>(binding, actionHandler) {
    /**
     * Created once per holder. On subscribe, it reports topicPosition plus one to the tracker, so
     * the first topic (0) is tracked as 1. It reads position at call time, so it uses the last
     * bound value.
     */
    private val notificationUpsellAdapter = NotificationUpsellAdapter { subscribedTag, topicPosition, successMsg, failureMsg ->
        actionHandler.onSubscribe(subscribedTag, successMsg, failureMsg)
        notificationUpsellTracker.trackSubscribe(subscribedTag, position, topicPosition + 1)
    }
    /**
     * Zero until bind copies item.config.position; later reads in the callbacks and in onRecycle
     * use whichever value was bound last.
     */
    private var position: Int = 0

    override fun bind(item: NotificationUpsellItem) {
        position = item.config.position
        binding.footer.title.text = binding.root.context.resources.getString(R.string.push_notifications_settings_toolbar_title)
        binding.footer.footerDivider.visibility = View.GONE
        // Reattaches the same adapter instance on each bind; submitList then diffs the new topics
        // against the ones it already shows.
        binding.recyclerView.adapter = notificationUpsellAdapter
        notificationUpsellAdapter.submitList(item.items)
        // Listeners are replaced on each bind, so each one captures the current item's topicId
        // instead of a stale one.
        ViewUtils.setClickListener(binding.headerButtonClose) {
            actionHandler.onTopicClicked(item.topicId)
            notificationUpsellTracker.trackClose(position)
        }
        ViewUtils.setClickListener(binding.footer.clickHandler) {
            actionHandler.onFooterClick()
            notificationUpsellTracker.trackFooterClick(position)
        }
    }

    /**
     * Reports the recycle with the position from the most recent bind.
     */
    override fun onRecycle() {
        notificationUpsellTracker.trackRecycle(position)
    }
}

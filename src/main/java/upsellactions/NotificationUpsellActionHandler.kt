package upsellactions

import streamactions.StreamActionHandler

/** Hears the taps on the notification upsell card. */
interface NotificationUpsellActionHandler : StreamActionHandler {
    /** A category row subscribes to [notificationTag]; [successMsg] or [failureMsg] tells how it went. */
    fun onSubscribe(notificationTag: String, successMsg: String, failureMsg: String)

    fun onTopicClicked(topicId: String)

    fun onFooterClick()
}

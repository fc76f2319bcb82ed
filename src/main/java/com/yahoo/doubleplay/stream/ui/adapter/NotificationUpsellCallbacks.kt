package com.yahoo.doubleplay.stream.ui.adapter

/**
 * What the stream's notification upsell hears from its category rows: a row was toggled, with
 * the messages to show when the change succeeds or fails.
 */
internal interface NotificationUpsellCallbacks {
    fun onCategoryToggled(notificationTag: String, position: Int, successMsg: String, failureMsg: String)
}

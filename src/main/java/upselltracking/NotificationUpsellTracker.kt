/*
 * Sends notification upsell card events through the tracking manager. Each event carries the card
 * section, the card's stream slot and an element name. The public methods pick the event name,
 * trigger and element, and the private one merges in any extra pairs.
 */
package upselltracking

import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.tracking.TrackingManager

/** Logs what the user does with the notification upsell card at stream slot `position`. */
class NotificationUpsellTracker(private val tracker: TrackingManager) {
    /**
     * Adds the subscribed tag as slk and the topic's position as cpos.
     */
    fun trackSubscribe(notificationTag: String, position: Int, topicPosition: Int) =
        track("notification_upsell_subscribe", position, Config.EventTrigger.TAP, "subscribe", "slk" to notificationTag, "cpos" to topicPosition)

    fun trackClose(position: Int) = track("notification_upsell_close", position, Config.EventTrigger.TAP, "close")

    fun trackFooterClick(position: Int) = track("notification_upsell_settings", position, Config.EventTrigger.TAP, "settings")

    /**
     * This is the only event with a scroll trigger; the others are taps.
     */
    fun trackRecycle(position: Int) = track("notification_upsell_recycle", position, Config.EventTrigger.SCROLL, "card")

    /**
     * Extras come after the fixed keys, so an extra with the same key would replace that entry.
     */
    private fun track(name: String, position: Int, trigger: Config.EventTrigger, elm: String, vararg extra: Pair<String, Any?>) =
        tracker.track(name, Config.EventType.STANDARD, trigger, mapOf("p_sec" to "notification_upsell", "mpos" to position, "elm" to elm, *extra))
}

package ai.zalvilix.wire.notifications.notificationcenter

/** An entry of the notification center's feed. */
interface NotificationItem

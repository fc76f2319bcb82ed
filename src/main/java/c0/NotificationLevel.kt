package c0

/** The notification level that a notification level request sends. */
enum class NotificationLevel

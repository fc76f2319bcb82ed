package model

/** A received notification as the debug data screen lists it: its time and text, and whether it was shown. */
class NotificationLog(title: String?, time: Long, val successful: Boolean) {
    val message: String? = title
    val timestamp: Long = time
}

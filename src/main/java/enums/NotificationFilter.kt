package enums

/** Which messages of a thread notify the user: all, only shares, or none. */
enum class NotificationFilter { ALL, SHARES, NONE }

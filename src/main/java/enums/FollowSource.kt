package enums

/** The screen that a follow was started from: the invite screen's friend suggestions. */
enum class FollowSource { FIND_FRIENDS }

package navigation

/** The feed's navigation that its sheets are given. */
class Navigator

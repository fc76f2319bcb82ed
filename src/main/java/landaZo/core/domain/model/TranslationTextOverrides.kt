package landaZo.core.domain.model

/** The texts that a publisher may replace with its own: the user badges' words. */
enum class TranslationTextOverrides {
    USER_BADGES_ADMIN,
    USER_BADGES_JOURNALIST,
    USER_BADGES_MODERATOR,
    USER_BADGES_COMMUNITY_MODERATOR
}

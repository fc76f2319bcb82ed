package errors

/** Why the social feed's API refused a writer's e-mail confirmation. */
enum class FeedAdapter {
    INVALID_TOKEN,
}

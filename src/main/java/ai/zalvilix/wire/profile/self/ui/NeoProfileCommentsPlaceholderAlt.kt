package ai.zalvilix.wire.profile.self.ui

/**
 * Same as showCommentsPlaceholder: always throws NullPointerException and never returns normally.
 */
private suspend fun showCommentsPlaceholderAlt() {
    // No comments data is available on this path, so it always fails.
    throw NullPointerException()
}

package ai.zalvilix.wire.profile.self.ui

/**
 * Always throws NullPointerException, so callers never get past this suspend point.
 */
private suspend fun showCommentsPlaceholder() {
    // No comments data is available on this path, so it always fails.
    throw NullPointerException()
}

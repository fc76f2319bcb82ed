/*
 * Runs impression collection on the fragment's lifecycle: it starts each time the fragment resumes
 * and is cancelled when it leaves the resumed state.
 */
package ai.zalvilix.wire.feed.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView

/**
 * Start impression collection only when the Fragment is resumed.
 */
internal suspend inline fun OathAnalyticsImpressionTracker.trackWhileResumed(
    recyclerView: RecyclerView,
    impressionThrottle: Long,
) = fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
    // The labelled this is the tracker receiver; a plain this inside this block would be the
    // coroutine scope.
    collectImpressions(recyclerView, impressionThrottle, this@trackWhileResumed)
}

package rb

import ai.zalvilix.wire.logging.SessionEventTracker

/** Logs the event [name], without parameters, on [tracker]. */
fun logEvent(tracker: SessionEventTracker, name: String) = tracker.logEvent(emptyMap(), name)

package H

import ai.zalvilix.wire.logging.EventLogger
import ai.zalvilix.wire.models.SourceMapping
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Tells [eventLogger] each time the screen of [lifecycle] comes to the front that what
 * [sourceMapping] names was viewed ("source_view", with the source and its id).
 */
class SourceTracker(lifecycle: Lifecycle, val sourceMapping: SourceMapping, private val eventLogger: EventLogger) : DefaultLifecycleObserver {
    init {
        lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        eventLogger.logEvent(mapOf("source" to sourceMapping.source.name, "id" to sourceMapping.id), "source_view")
    }
}

package androidx.work.impl.model

/**
 * A video SDK analytics event (an app class the shrinker placed in this package; used by `com.yahoo.rn.video.AnalyticsForwarder`):
 * the event type [b], and its parameters in two
 * maps of string values, the event's own [c] laid over the shared ones [d].
 */
class VideoAnalyticsEvent(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
)

package j.p.a.b

/** The kind of a story stream's event, in the package that the shrinker gave it (read by the vertical stories' scroll tracking). */
enum class StreamEventType {
    STANDARD,
}

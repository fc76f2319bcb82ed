package j.p.a.b

/** What sets off a story stream's event, in the package that the shrinker gave it (read by the vertical stories' scroll tracking). */
enum class StreamEventTrigger {
    SCROLL,
}

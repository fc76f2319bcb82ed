package events

/** Builds the parameter maps of analytics events. */
object EventParams {
    /** [param] followed by every entry of [params]. */
    @JvmStatic
    fun merge(param: Pair<String, Any?>, params: Map<String, Any?>): Map<String, Any?> = mapOf(param) + params
}

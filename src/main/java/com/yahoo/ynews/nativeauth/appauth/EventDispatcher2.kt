package com.yahoo.ynews.nativeauth.appauth

/** Forwards a value to [sink]; [kind] selects how the value becomes the sink's two arguments. */
internal class EventDispatcher2(private val sink: (String?, Any?) -> Unit, private val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) =
        when (kind) {
            // Kind 0 casts to RefreshResult, so a value of any other type throws
            // ClassCastException.
            0 -> {
                val refreshResult = value as RefreshResult
                sink(refreshResult.token, refreshResult.dead)
            }
            1 -> {
                val visible = value as Boolean
                sink("onVisibilityChanged", mapOf("isVisible" to visible))
            }
            else -> {
                val enabled = value as Boolean
                // The boolean is cast but not forwarded; the sink always gets an empty map.
                sink("toggleable", emptyMap<String, Any?>())
            }
        }
}

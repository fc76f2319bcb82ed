package ai.zalvilix.wire.common.api

/** An error body that carries at most a message. */
data class EmptyError(val message: String? = null)

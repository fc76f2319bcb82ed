package landaZo.core.domain.model

/**
 * Flags for whether typing and blitz real-time features are available.
 */
data class RealTimeAvailiability(
    val isTypingAvailiable: Boolean,
    val isBlitzAvailiable: Boolean
)

package landaZo.core.domain.repository

/**
 * Keeps the id of the SDK's current session.
 */
interface SessionRepository {
    fun updateSession(sessionId: String, isNew: Boolean)
}

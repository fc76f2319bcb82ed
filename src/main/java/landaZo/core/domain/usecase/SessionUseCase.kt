/*
 * Holds the session repository for callers that update the session id.
 */
package landaZo.core.domain.usecase

import landaZo.core.domain.repository.SessionRepository

class SessionUseCase(val sessionRepository: SessionRepository)

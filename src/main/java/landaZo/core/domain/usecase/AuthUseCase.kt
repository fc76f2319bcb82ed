package landaZo.core.domain.usecase

import landaZo.core.domain.repository.AuthorizationRepository

/** The sign-in calls of a screen's view model. */
class AuthUseCase(val authorizationRepository: AuthorizationRepository)

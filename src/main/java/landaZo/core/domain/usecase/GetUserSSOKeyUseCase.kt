package landaZo.core.domain.usecase

import landaZo.core.domain.repository.UserRepository

/** Gives the repository that holds the signed-in user's SSO key. */
internal class GetUserSSOKeyUseCase(val repository: UserRepository)

package landaZo.core.domain.usecase

/** The sign-in address of a network; the login screen's view model takes it and asks nothing of it. */
internal class GetSocialNetworkUrlUseCase

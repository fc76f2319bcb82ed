package landaZo.core.domain.usecase

/** The sign-in networks that the login screen offers; its view model takes it and asks nothing of it. */
internal class GetConnectNetworksUseCase

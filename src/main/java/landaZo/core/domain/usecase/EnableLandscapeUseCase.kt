package landaZo.core.domain.usecase

/** Whether the SDK's screens may turn to landscape; the host's choice, portrait unless it allows it. */
class EnableLandscapeUseCase(private val landscapeEnabled: () -> Boolean) {
    class LandscapeConfig(val landscapeEnabled: Boolean)

    fun getConfig() = LandscapeConfig(landscapeEnabled())
}

package landaZo.core.utils

/**
 * Forwards the status click to the supplied callback.
 */
internal class ModerationStatusExtentionsKtSetupModerationUi1(
    private val onStatusClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onStatusClicked()
    }
}

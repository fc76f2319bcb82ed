package landaZo.core.utils

/**
 * Forwards the item click to the supplied callback.
 */
internal class ModerationStatusExtentionsKtSetupModerationUi2(
    private val onItemClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onItemClicked()
    }
}

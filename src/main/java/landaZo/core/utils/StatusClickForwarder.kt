package landaZo.core.utils

/**
 * Function object that, when invoked, calls the wrapped status-click callback.
 */
internal class StatusClickForwarder(
    private val onStatusClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onStatusClicked()
    }
}

package landaZo.core.utils

/**
 * Function object that, when invoked, calls the wrapped item-click callback.
 */
internal class ItemClickForwarder(
    private val onItemClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onItemClicked()
    }
}

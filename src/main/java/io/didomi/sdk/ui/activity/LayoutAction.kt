package io.didomi.sdk.ui.activity

/**
 * Result of resolving what back navigation should do for a given layer.
 *
 * Returned by [LayerStateResolver.resolveLayerState].
 */
internal sealed class LayoutAction {
    /** Close the activity entirely. */
    object Dismiss : LayoutAction()

    /** Navigate to the specified layer. */
    data class NavigateTo(val targetLayerName: String) : LayoutAction()

    /** The layer has [Layer.dismissOnBack] = false — swallow the back press. */
    object BackIgnored : LayoutAction()
}

package io.didomi.sdk.ui.activity

import io.didomi.sdk.LayerType
import io.didomi.sdk.LayerUtils
import io.didomi.sdk.UiState

/**
 * Stateless business rules for layer navigation and layer type resolution.
 */
internal object LayerStateResolver {

    /**
     * Decides what a back press should do when a layer change arrives:
     *  - navigate to the notice layer
     *  - ignore the back press
     *  - dismiss the whole UI
     *
     * @param state The current UI state, or null.
     * @param currentLayerName The name of the layer currently displayed.
     * @param navigateToNotice When true and a notice layer exists that is not the current layer,
     *                         navigation goes to that notice layer.
     * @return A [LayoutAction] describing the resolved action.
     */
    fun resolveLayerState(state: UiState?, currentLayerName: String, navigateToNotice: Boolean): LayoutAction {
        // Without a state no layer can be checked, so the UI is dismissed.
        if (state == null) return LayoutAction.Dismiss

        val noticeLayerName = LayerUtils.findLayerByType(state, "notice")?.let { LayerUtils.getLayerName(it) }
        val isNotNotice = navigateToNotice && noticeLayerName != null
        if (isNotNotice && currentLayerName != noticeLayerName) {
            // The force-unwrap is sound only because isNotNotice already requires noticeLayerName
            // to be non-null.
            return LayoutAction.NavigateTo(noticeLayerName!!)
        }

        // Reached when navigation is off, no notice layer exists, or the notice layer is already
        // shown; an unknown layer name falls through to Dismiss.
        val layer = LayerUtils.findLayer(state, currentLayerName)
        if (layer != null && !LayerUtils.isSkippable(layer)) {
            // A layer that cannot be skipped ignores the back press
            return LayoutAction.BackIgnored
        }

        return LayoutAction.Dismiss
    }

    /**
     * Resolve the layer type from its name.
     * Only resolves when [shouldResolve] is true, otherwise returns [current].
     */
    fun resolveLayerType(layerName: String?, shouldResolve: Boolean, current: LayerType): LayerType {
        // When resolution is off the caller's type is kept, whatever the name.
        if (!shouldResolve) return current

        // Any name other than "preferences", including null, resolves to NOTICE.
        return when (layerName) {
            "preferences" -> LayerType.PREFERENCES
            else -> LayerType.NOTICE
        }
    }
}

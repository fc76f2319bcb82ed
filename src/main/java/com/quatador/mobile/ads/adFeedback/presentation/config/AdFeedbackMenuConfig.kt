package com.quatador.mobile.ads.adFeedback.presentation.config

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import java.util.SortedMap

/**
 * Keys of each TreeMap set the order in which options appear, lowest key first.
 */
data class AdFeedbackMenuConfig(
    /**
     * List of options to use on the menu pop-up
     */
    val adFeedbackOptionMenu: SortedMap<Int, AdFeedbackComposableItem>,

    /**
     * List of options to use on the secondary menu (for providing further feedback details)
     */
    val adFeedbackNegativeOptionMenu: SortedMap<Int, AdFeedbackComposableItem>,

    /**
     * Modifier to use on the outermost menu
     */
    val adFeedbackMenuSheetModifier: Modifier,

    /**
     * Shape to use for menu popups
     */
    val adFeedbackMenuSheetShape: RoundedCornerShape,

    /**
     * Modifier to use on the close (X) button
     */
    val adFeedbackCloseButtonModifier: Modifier?
) {
    // The sheet's container color and drag handle are always null and count as 0
    override fun hashCode(): Int {
        // The hash follows the fields in declaration order, so reordering these steps changes
        // every hash value.
        var result = adFeedbackOptionMenu.hashCode()
        result = 31 * result + adFeedbackNegativeOptionMenu.hashCode()
        result = 31 * result + adFeedbackMenuSheetModifier.hashCode()
        result = 31 * result + adFeedbackMenuSheetShape.hashCode()
        // 29791 is 31 cubed: the two always-null fields in between each multiply by 31 and add 0,
        // so this keeps the value a full field list would give.
        result = 29791 * result + (adFeedbackCloseButtonModifier?.hashCode() ?: 0)
        return result
    }

    /**
     * The string still prints the always-null container color and drag handle, so output keeps the
     * shape of the full field list.
     */
    override fun toString(): String {
        return "AdFeedbackMenuConfig(adFeedbackOptionMenu=" + adFeedbackOptionMenu +
            ", adFeedbackNegativeOptionMenu=" + adFeedbackNegativeOptionMenu +
            ", adFeedbackMenuSheetModifier=" + adFeedbackMenuSheetModifier +
            ", adFeedbackMenuSheetShape=" + adFeedbackMenuSheetShape +
            ", adFeedbackMenuSheetContainerColor=null, adFeedbackMenuSheetDragHandle=null, adFeedbackCloseButtonModifier=" +
            adFeedbackCloseButtonModifier + ")"
    }
}

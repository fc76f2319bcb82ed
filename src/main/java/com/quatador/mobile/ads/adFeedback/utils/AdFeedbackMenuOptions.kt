package com.quatador.mobile.ads.adFeedback.utils

import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import java.util.SortedMap

/**
 * Puts [option] at [key] in a feedback menu (shown lowest key first); an option already at that key
 * and those after it move one key up, so none is replaced.
 */
fun SortedMap<Int, AdFeedbackComposableItem>.addOption(key: Int, option: AdFeedbackComposableItem) {
    val moved = tailMap(key).entries.map { it.key + 1 to it.value }
    tailMap(key).clear()
    put(key, option)
    moved.forEach { (k, v) -> put(k, v) }
}

/**
 * Numbers the menu's options 0, 1, 2... again in their order, closing the gaps that removals leave.
 */
fun SortedMap<Int, AdFeedbackComposableItem>.updateOptions() {
    val options = values.toList()
    clear()
    options.forEachIndexed { index, option -> put(index, option) }
}

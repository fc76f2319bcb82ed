/*
 * Label settings for composing and showing messages, with stream labels derived from the compose
 * labels when none are given.
 */
package com.yahoo.canvass.stream.data.entity.label

data class UserLabelsConfig(var composeMessageText: String = "",
                            var composeUserLabels: List<ComposeUserLabel> = listOf(),
                            var streamUserLabels: List<MessageUserLabel> = listOf(),
                            var smartTopUserLabels: List<MessageUserLabel> = listOf(),
                            var multiSelect: Boolean = false) {
    init {
        if (streamUserLabels.isEmpty()) {
            // Copies only name, displayText and displayImageId, so colors stay 0. A compose label
            // "mod" yields a stream label named "MOD". Later changes to composeUserLabels don't
            // update this list.
            streamUserLabels = composeUserLabels.map { composeUserLabel ->
                MessageUserLabel(
                        name = composeUserLabel.name,
                        displayText = composeUserLabel.displayText,
                        displayImageId = composeUserLabel.displayImageId
                )
            }
        }
    }
}

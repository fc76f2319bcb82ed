/*
 * Picks the metadata type from kind and, when invoked, passes the stored inputs to the extent's
 * sendMetadata.
 */
package com.dratemex.mobile.client.android.comscore

import com.dratemex.mobile.client.android.comscore.data.ComscoreDataType

/**
 * Comscore event inputs action.
 *
 * Translate inputs into an event type and send the matching metadata.
 */
class ComscoreInputsAction(
    private val kind: Int,
    private val extent: ComscoreExtent,
    private val inputs: ComscoreDataInputs
) : (ComscoreExtent) -> Unit {

    override fun invoke(comscoreExtent: ComscoreExtent) {
        // Kinds 1, 2 and 3 all send CONTENT and 0 sends SSAI_AD. Any other value, such as 4, sends
        // CSAI_AD.
        when (kind) {
            0 -> extent.sendMetadata(ComscoreDataType.SSAI_AD, inputs)
            1 -> extent.sendMetadata(ComscoreDataType.CONTENT, inputs)
            2 -> extent.sendMetadata(ComscoreDataType.CONTENT, inputs)
            3 -> extent.sendMetadata(ComscoreDataType.CONTENT, inputs)
            else -> extent.sendMetadata(ComscoreDataType.CSAI_AD, inputs)
        }
    }
}

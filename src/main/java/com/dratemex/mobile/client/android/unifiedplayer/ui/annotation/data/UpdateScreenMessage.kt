/*
 * Update screen message wrapping a screen mode payload, with method defaulting to EventMethod's
 * updateScreen attribute name.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.EventMethod

data class UpdateScreenMessage(
    val payload: UpdateScreenPayload,
    val method: String = EventMethod.UPDATE_SCREEN.attributeName
) {
    override fun toString(): String {
        return "JSHandlerUpdateScreen(payload=$payload, method=$method)"
    }
}

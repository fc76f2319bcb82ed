/*
 * Init message wrapping an InitPayload, with method defaulting to the init attribute name of
 * EventMethod.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.EventMethod

data class InitMessage(
    val payload: InitPayload,
    val method: String = EventMethod.INIT.attributeName
) {
    override fun toString(): String {
        return "JSHandlerInit(payload=$payload, method=$method)"
    }
}

/*
 * Only nests the PrivacyLinkEventType enum: PREPARE, SUCCESS and FAILURE.
 */
package com.quatador.mobile.privacy

class PrivacyLog {

    enum class PrivacyLinkEventType {
        PREPARE,
        SUCCESS,
        FAILURE
    }

}

/*
 * Decodes the remote list of privacy consents with kotlinx.serialization, keeping each entry as a
 * raw JsonElement, and compares instances by list contents.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class RemoteConfigGAMPrivacyConsentList {
    @SerialName("privacy_consents")
    val privacyConsents: List<JsonElement> = emptyList()

    companion object {}
    override fun toString(): String {
        return "RemoteConfigGAMPrivacyConsentList(privacyConsents=$privacyConsents)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteConfigGAMPrivacyConsentList) return false
        // List equality is element by element, so order matters and JsonElement entries compare by
        // their JSON content.
        if (privacyConsents != other.privacyConsents) return false
        return true
    }

    override fun hashCode(): Int {
        return privacyConsents.hashCode()
    }
}

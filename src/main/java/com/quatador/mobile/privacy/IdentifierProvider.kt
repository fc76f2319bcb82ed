package com.quatador.mobile.privacy

/**
 * A source of device identifiers that the privacy SDK sends with its requests; providers are added
 * to the default tracker's set and merged, in set order, by [PrivacyNetwork.getIdentifiers].
 */
interface IdentifierProvider {
    fun getIdentifiers(): Map<String, String>
}

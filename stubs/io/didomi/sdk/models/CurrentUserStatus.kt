// Stand-in for the consent platform SDK's user status model (the SDK is not served).
package io.didomi.sdk.models

/** The consent choices of the current user, purpose by purpose, and the tokens made from them. */
class CurrentUserStatus(
    val purposes: Map<String, PurposeStatus> = emptyMap(),
    val consentString: String = "",
    val didomiDcs: String = "",
    val gppString: String = "",
    private val collectionNeeded: Boolean = false,
) {
    /** Whether the user still has choices to make under the regulation that applies. */
    fun shouldUserStatusBeCollected(): Boolean = collectionNeeded

    class PurposeStatus(val id: String, val enabled: Boolean) {
        override fun toString() = "$id=$enabled"
    }

    override fun toString() = purposes.values.joinToString(prefix = "{", postfix = "}")
}

/** The stored status of one user that loadUserStatuses asked for, or why it could not be read. */
class LoadUserStatusResult(val currentUserStatus: CurrentUserStatus?, val error: Error?) {
    class Error(val name: String, val description: String)
}

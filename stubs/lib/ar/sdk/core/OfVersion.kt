// Stand-in for the AR SDK's experience-format version (the AR engine can't be had here): a dotted
// version such as "3.11" parsed into its numbers.
package lib.ar.sdk.core

data class OfVersion(val parts: List<Int>) {
    companion object {
        fun parse(text: String) = OfVersion(text.trim().split('.').map { it.toInt() })
    }
}

/*
 * Carries a day as text and an hour as an integer.
 */
package landaZo.core.data.remote.model

data class AdConfigRequest(
    val day: String,
    val hour: Int,
)

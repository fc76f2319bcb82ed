/*
 * Gson model for a JSON object whose "ab_data" array holds test entries.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class AbDataRemote(
    @SerializedName("ab_data")
    val abData: List<AbTestDataRemote>
)

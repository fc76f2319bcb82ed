/*
 * Gson model of one test version; JSON key "short_name" fills the testName property.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class AbTestVersionsDataRemote(
    @SerializedName("short_name")
    val testName: String?,
    @SerializedName("version")
    val version: String?
)

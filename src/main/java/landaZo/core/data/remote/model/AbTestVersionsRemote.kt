/*
 * Gson wrapper whose JSON "tests" array becomes the abTestVersionsData list.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class AbTestVersionsRemote(
    @SerializedName("tests")
    val abTestVersionsData: List<AbTestVersionsDataRemote>,
)

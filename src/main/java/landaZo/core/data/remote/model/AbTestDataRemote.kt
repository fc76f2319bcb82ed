/*
 * Gson model pairing a test name with its group; either may be null.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class AbTestDataRemote(
    @SerializedName("test_name")
    val testName: String?,
    @SerializedName("group")
    val group: String?
)

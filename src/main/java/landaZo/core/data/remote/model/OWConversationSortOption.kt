package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The wire string appears as both the Gson name and the value, so the two must change together.
 */
enum class OWConversationSortOption(val value: String) {
    @SerializedName("best") BEST("best"),
    @SerializedName("newest") NEWEST("newest"),
    @SerializedName("oldest") OLDEST("oldest")
}

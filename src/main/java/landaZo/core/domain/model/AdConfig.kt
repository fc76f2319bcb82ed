/*
 * Holds ad settings with Gson JSON round-tripping; fromJson returns null for null input, and
 * getBannerTag looks up a tag code by component.
 */
package landaZo.core.domain.model

import com.google.gson.Gson

internal data class AdConfig(
    val geo: String?,
    val monetizationId: String?,
    val success: Boolean? = false,
    val tags: List<AdTag>?,
    val lastRefreshedTime: Long
) {
    companion object {
        fun fromJson(jsonConfig: String?): AdConfig? {
            return if (jsonConfig != null) {
                return Gson().fromJson(jsonConfig, AdConfig::class.java)
            } else {
                null
            }
        }
    }

    fun toJson(): String {
        return Gson().toJson(this)
    }

    /**
     * Returns the code of the first tag whose component matches, defaulting to "sdk_banner"; gives
     * an empty string when tags is null or nothing matches.
     */
    fun getBannerTag(componentTag: AdTagComponent = AdTagComponent.PRE_CONV_BANNER): String {
        return tags?.firstOrNull { it.component == componentTag.component }?.code ?: ""
    }
}

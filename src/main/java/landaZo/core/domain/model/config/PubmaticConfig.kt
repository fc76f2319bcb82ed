/*
 * Gson model read from the pub_id, ad_unit_id and profile_id keys, where profile_id is read as an
 * Int.
 */
package landaZo.core.domain.model.config

import com.google.gson.annotations.SerializedName

data class PubmaticConfig(
        @field:SerializedName("pub_id") val pubId: String,
        @field:SerializedName("ad_unit_id") val adUnitId: String,
        @field:SerializedName("profile_id") val profileId: Int
)

/*
 * Three ad settings read from keys pub_id, ad_unit_id and profile_id, declared non-null, with
 * profile_id an integer.
 */
package landaZo.core.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class PubmaticConfigRemote(
    @SerializedName("pub_id") val pubId: String,
    @SerializedName("ad_unit_id") val adUnitId: String,
    @SerializedName("profile_id") val profileId: Int,
)

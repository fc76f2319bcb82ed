package landaZo.core.data.remote.model.config

import d9.b_2

/**
 * Fields are non-null with no defaults, unlike the other models, so each key must be present.
 */
data class PubmaticConfigRemote(
    @b_2("pub_id") val pubId: String,
    @b_2("ad_unit_id") val adUnitId: String,
    @b_2("profile_id") val profileId: Int,
)

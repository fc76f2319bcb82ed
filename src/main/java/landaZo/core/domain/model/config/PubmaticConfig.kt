package landaZo.core.domain.model.config

import d9.b_2

/**
 * None of these fields is nullable or defaulted; each must be supplied.
 */
data class PubmaticConfig(
        @field:b_2("pub_id") val pubId: String,
        @field:b_2("ad_unit_id") val adUnitId: String,
        @field:b_2("profile_id") val profileId: Int
)

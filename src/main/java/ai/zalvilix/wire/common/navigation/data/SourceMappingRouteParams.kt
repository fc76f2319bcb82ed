package ai.zalvilix.wire.common.navigation.data

import kotlinx.serialization.Serializable

/** A [ai.zalvilix.wire.models.SourceMapping] in a route: its source's name ([durableType]) and the id in [data]. */
@Serializable
data class SourceMappingRouteParams(val durableType: String, val data: String? = null)

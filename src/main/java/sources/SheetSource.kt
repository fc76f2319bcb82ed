package sources

import ai.zalvilix.wire.models.SourceMapping
import kotlinx.serialization.Serializable

/** Where a sheet was opened from, as its route carries it. */
@Serializable
data class SheetSource(val sourceMapping: SourceMapping)

package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Thread
import com.squareup.moshi.JsonClass

/**
 * Represents the response of GroupAddPeople.
 */
@JsonClass(generateAdapter = true)
data class GroupAddPeopleResponse(
    val thread: Thread
)

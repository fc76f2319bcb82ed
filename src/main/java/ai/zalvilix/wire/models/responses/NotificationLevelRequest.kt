/*
 * Request body holding a single required NotificationLevel under the JSON key "level".
 */
package ai.zalvilix.wire.models.responses

import c0.NotificationLevel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationLevelRequest(val level: NotificationLevel)

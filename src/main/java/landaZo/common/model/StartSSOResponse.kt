package landaZo.common.model

import json.JsonField

/**
 * codeA is the only nullable field; the JsonField annotations map the snake_case keys onto these
 * properties.
 */
data class StartSSOResponse(
    @field:JsonField("auto_complete") val autoComplete: Boolean,
    @field:JsonField("code_a") val codeA: String?,
    @field:JsonField("success") val success: Boolean
)

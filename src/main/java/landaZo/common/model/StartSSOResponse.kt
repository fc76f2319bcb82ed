/*
 * Gson maps the snake_case JSON keys auto_complete and code_a onto camelCase fields, and codeA may
 * be null.
 */
package landaZo.common.model

import com.google.gson.annotations.SerializedName as JsonField

data class StartSSOResponse(
    @field:JsonField("auto_complete") val autoComplete: Boolean,
    @field:JsonField("code_a") val codeA: String?,
    @field:JsonField("success") val success: Boolean
)

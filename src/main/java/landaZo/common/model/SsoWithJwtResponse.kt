/*
 * Gson fills the single success flag from the JSON key of the same name.
 */
package landaZo.common.model

import com.google.gson.annotations.SerializedName as JsonField

data class SsoWithJwtResponse(
    @field:JsonField("success") val success: Boolean
)

/*
 * Gson maps JSON "name" and "use" keys here; either may be null.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class DeviceStorageSdk(
    @SerializedName("name")
    val name: String?,
    @SerializedName("use")
    val use: String?
)

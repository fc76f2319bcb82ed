/*
 * Caption track model that Gson fills from JSON and that @Parcelize makes passable through Android
 * parcels by writing the three constructor properties. Equality and hashing cover lang, url and
 * contentType, each of which is nullable.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class ClosedCaption(
    @SerializedName("lang")
    var lang: String? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("content_type")
    var contentType: String? = null
) : Parcelable {
    override fun toString(): String {
        return "ClosedCaption(lang=$lang, url=$url, contentType=$contentType)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ClosedCaption) {

            if (lang != other.lang) return false
            if (url != other.url) return false
            if (contentType != other.contentType) return false

            return true
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        var result = lang?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (contentType?.hashCode() ?: 0)
        return result
    }
}

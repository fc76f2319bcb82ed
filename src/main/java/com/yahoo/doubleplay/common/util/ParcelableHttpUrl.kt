/*
 * Wraps an OkHttp HttpUrl so it can be put in a Parcel. The URL is written as its string form and
 * parsed back with toHttpUrl when read.
 */
package com.yahoo.doubleplay.common.util

import android.os.Parcel
import android.os.Parcelable
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

data class ParcelableHttpUrl(val httpUrl: HttpUrl) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(httpUrl.toString())
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableHttpUrl> = object : Parcelable.Creator<ParcelableHttpUrl> {
            override fun createFromParcel(parcel: Parcel): ParcelableHttpUrl {
                // Reading expects a non-null string that parses as an http or https URL; otherwise
                // the !! or toHttpUrl throws.
                return ParcelableHttpUrl(parcel.readString()!!.toHttpUrl())
            }

            override fun newArray(size: Int) = arrayOfNulls<ParcelableHttpUrl>(size)
        }
    }
}

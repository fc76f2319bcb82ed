/*
 * Holds an image message's title, description, upload flag, image and attribution, which Gson maps
 * from JSON by the serialized names and which Android can pass between components as a Parcelable.
 */
package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcelable

import com.yahoo.canvass.stream.data.entity.post.Attribution

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageMessageDetail(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("isUpload")
    val isUpload: Boolean = false,
    @SerializedName("image")
    val imageMessageDetailsImage: ImageMessageDetailsImage? = null,
    @SerializedName("attribution")
    val attribution: Attribution? = null
) : Parcelable

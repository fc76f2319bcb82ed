package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcelable

import com.yahoo.canvass.stream.data.entity.post.Attribution

import j.k.i.d0.b

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageMessageDetail(
    @b("title")
    val title: String? = null,
    @b("description")
    val description: String? = null,
    @b("isUpload")
    val isUpload: Boolean = false,
    @b("image")
    val imageMessageDetailsImage: ImageMessageDetailsImage? = null,
    @b("attribution")
    val attribution: Attribution? = null
) : Parcelable

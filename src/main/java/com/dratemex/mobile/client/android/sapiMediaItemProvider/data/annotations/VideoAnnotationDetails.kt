/*
 * Parcelable pair of an annotation type and its optional, later-settable data string.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotations

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoAnnotationDetails(
    val videoAnnotationType: String,
    var annotationData: String? = null
) : Parcelable

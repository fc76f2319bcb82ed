/*
 * Parcelable election party with an image rounding flag, a nullable name and theme, and a nullable
 * list of candidates.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.response

import android.os.Parcelable
import com.yahoo.doubleplay.annotations.ApiSerializable
import kotlinx.android.parcel.Parcelize

@ApiSerializable
@Parcelize
data class ElectionPartyEntity(
    val imageRounding: Boolean,
    val name: String?,
    val theme: String?,
    val candidates: List<ElectionCandidateEntity>?
) : Parcelable

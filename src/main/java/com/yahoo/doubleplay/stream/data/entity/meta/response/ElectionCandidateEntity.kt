/*
 * Parcelable record of one election candidate, with a nullable name and a delegate count, nested
 * inside ElectionPartyEntity.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.response

import android.os.Parcelable
import com.yahoo.doubleplay.annotations.ApiSerializable
import kotlinx.android.parcel.Parcelize

@ApiSerializable
@Parcelize
data class ElectionCandidateEntity(
    val name: String?,
    val numberOfDelegates: Int
) : Parcelable

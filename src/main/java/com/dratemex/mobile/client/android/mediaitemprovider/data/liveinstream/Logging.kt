/*
 * Carries a fixed set of ad logging fields as a Parcelable, so an instance can travel in an
 * Android Bundle or Intent; the Parcelize plugin generates the parcel code.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * No field is nullable or defaulted, so every value must be supplied.
 */
@Parcelize
data class Logging(
    val tbId: String,
    val tbckt: String,
    val r_code: Long,
    val r_type: Long,
    val crid: String,
    val v_cr_id: String,
    val adid: String,
    val plcid: String,
    val adseq: Long,
    val ad_sys: String,
    val cmp4: Long,
    val taken: Long,
    val medS: String,
    val ntwk: String,
    val tmout: Long,
    val adl: Long,
    val tbver: String,
    val adfmt: String,
    val hbr: Long,
    val lscp: Long,
    val cimp: Long,
    val vimp: Long
) : Parcelable

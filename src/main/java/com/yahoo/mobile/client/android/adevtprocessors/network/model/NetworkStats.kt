/*
 * Parcelable holder for a single latency in milliseconds, defaulting to -1.
 */
package com.yahoo.mobile.client.android.adevtprocessors.network.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class NetworkStats(
    private var latencyMs: Long = -1L,
) : Parcelable

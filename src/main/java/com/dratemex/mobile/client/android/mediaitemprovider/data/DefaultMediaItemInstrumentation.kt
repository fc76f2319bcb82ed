/*
 * Parcelable instrumentation carrying only an optional video request type, null by default.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import kotlinx.parcelize.Parcelize

@Parcelize
data class DefaultMediaItemInstrumentation(
        override val videoReqType : String? = null
) : MediaItemInstrumentation

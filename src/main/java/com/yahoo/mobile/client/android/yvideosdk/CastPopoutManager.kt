package com.yahoo.mobile.client.android.yvideosdk

import com.yahoo.mobile.client.android.yvideosdk.cast.CastManager

/** The pop-out of a video that plays on a cast device: it is casting while the cast manager is. */
open class CastPopoutManager : PopOutManager() {
    open val isCasting: Boolean
        get() = CastManager.getInstance().isCasting
}

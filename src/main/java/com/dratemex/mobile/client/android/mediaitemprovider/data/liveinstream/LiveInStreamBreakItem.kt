package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata

/**
 * A break item that may carry ad metadata. Null means none was supplied or parsed.
 */
interface LiveInStreamBreakItem : BreakItem {
    /**
     * Returns the [AdMetadata] of this break item, if any.
     */
    fun getAdMetadata(): AdMetadata?

    /** The break's length in milliseconds. */
    val durationMs: Long
}

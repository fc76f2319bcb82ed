/*
 * Holds one entry of a break: attributes, interaction config, duration, content URL, source and
 * id, with liveness and played state derived from other data. deactivate and isLive work as a pair
 * through one attribute key. Both need attributes assigned first, and so does writeToParcel.
 * equals and hashCode share the same six fields. DefaultBreak reads these items back from a parcel
 * through CREATOR.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.measurement.internal.VideoParcelCreator
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItemUtils
import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import java.util.Objects

open class DefaultBreakItem : BreakItem {

    /**
     * Starts null. isLive, deactivate and writeToParcel dereference it with !! and throw
     * NullPointerException until a map is assigned.
     */
    @JvmField
    var attributes: HashMap<String, String>? = null
    override var interactionConfig: InteractionConfig? = null
    override var duration = 0f
    @JvmField
    var contentUrl: String? = null
    override var source: Source<DefaultSourceItem>? = null
    @JvmField
    var itemId: String? = null

    // true once deactivate() has marked this item
    override val isLive: Boolean
        get() = attributes!!.containsKey("AD_DEACTIVATED")

    override val isPlayed: Boolean
        get() = BreakItemUtils.hasSourceUrl(this)

    /**
     * Adds the marker key to attributes. Calling it twice just overwrites the same entry.
     */
    override fun deactivate() {
        attributes!!["AD_DEACTIVATED"] = "true"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as DefaultBreakItem

        if (other.duration.compareTo(duration) != 0) return false
        if (attributes != other.attributes) return false
        // A plain DefaultInteractionConfig does not override equals, so for that type this check
        // compares references.
        if (interactionConfig != other.interactionConfig) return false
        if (contentUrl != other.contentUrl) return false
        if (source != other.source) return false
        if (itemId != other.itemId) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(attributes, interactionConfig, duration, contentUrl, source, itemId)
    }

    override val startTime: Long
        get() = BreakItemUtils.getDurationMillis(this)

    override val id: String?
        get() = itemId

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the attribute count, then each key and value, then the config, duration, URL,
        // source and id. A reader must consume them in exactly this order.
        dest.writeInt(attributes!!.size)
        for ((key, value) in attributes!!) {
            dest.writeString(key)
            dest.writeString(value)
        }
        dest.writeParcelable(interactionConfig, flags)
        dest.writeFloat(duration)
        dest.writeString(contentUrl)
        dest.writeParcelable(source, flags)
        dest.writeString(itemId)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR = VideoParcelCreator(28) as Parcelable.Creator<DefaultBreakItem>
    }
}

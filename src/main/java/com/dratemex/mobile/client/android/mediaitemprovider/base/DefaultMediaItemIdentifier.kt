/*
 * Identifies a media item by uuid, variant and base URL, with optional instrumentation, and moves
 * these through a Parcel. equals and hashCode use only uuid, baseUrl and variant, so two
 * identifiers that differ only in instrumentation are equal. DefaultMediaItem's own equality
 * depends on this.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.DefaultMediaItemInstrumentation
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemIdentifier
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemInstrumentation
import java.util.Objects

open class DefaultMediaItemIdentifier: MediaItemIdentifier {
    @JvmField
    var uuid: String? = null
    @JvmField
    var variant: String? = null
    @JvmField
    var baseUrl: String? = null
    override var instrumentation: DefaultMediaItemInstrumentation? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as DefaultMediaItemIdentifier

        if (uuid != other.uuid) return false
        if (baseUrl != other.baseUrl) return false
        if (variant != other.variant) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(uuid, baseUrl, variant)
    }

    /**
     * Prefixes uuid with a fixed label. A null uuid shows up as the text null.
     */
    override val key: String
        get() = "DefaultMediaItemIdentifier id: $uuid"

    override val id: String?
        get() = uuid

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is uuid, baseUrl, variant, instrumentation, which differs from the declaration
     * order. The Parcel constructor follows this write order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeString(baseUrl)
        dest.writeString(variant)
        dest.writeParcelable(instrumentation, flags)
    }

    constructor()

    constructor(parcel: Parcel) {
        uuid = parcel.readString()
        baseUrl = parcel.readString()
        variant = parcel.readString()
        instrumentation = parcel.readParcelable(DefaultMediaItemInstrumentation::class.java.classLoader)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR =
            typedParcelCreator<DefaultMediaItemIdentifier>()
    }
}

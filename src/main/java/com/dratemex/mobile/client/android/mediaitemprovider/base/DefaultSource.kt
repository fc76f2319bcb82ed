/*
 * Describes where media is fetched from: a non-null URL, a type, an optional license key and
 * optional source items. sourceType and name are always null, and ad breaks are always reported as
 * disabled. equals and hashCode cover all four stored fields. The Parcel constructor reads them
 * back in the order writeToParcel writes them.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import java.util.Objects

open class DefaultSource: Source<DefaultSourceItem> {
    override var url: String = ""
    @JvmField
    var type: String? = null
    @JvmField
    var licenseKey: String? = null
    @JvmField
    var sourceItems: ArrayList<DefaultSourceItem>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as DefaultSource

        if (url != other.url) return false
        if (type != other.type) return false
        if (licenseKey != other.licenseKey) return false
        if (sourceItems != other.sourceItems) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(url, type, licenseKey, sourceItems)
    }

    override val sourceType: String?
        get() = null

    override val name: String?
        get() = null

    override val isAdBreakEnabled: Boolean
        get() = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(type)
        dest.writeString(licenseKey)
        dest.writeTypedList(sourceItems)
    }

    constructor() {}

    /**
     * A null url is stored as "", so url is never null.
     */
    constructor(url: String?, type: String?, licenseKey: String?, sourceItems: ArrayList<DefaultSourceItem>?) {
        this.url = url ?: ""
        this.type = type
        this.licenseKey = licenseKey
        this.sourceItems = sourceItems
    }

    constructor(parcel: Parcel) {
        url = parcel.readString() ?: ""
        type = parcel.readString()
        licenseKey = parcel.readString()
        // A sourceItems list written as null by writeTypedList comes back as null here, whereas
        // DefaultBreak substitutes an empty list.
        sourceItems = parcel.createTypedArrayList(DefaultSourceItem.CREATOR)
    }
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR =
            typedParcelCreator<DefaultSource>()
    }
}

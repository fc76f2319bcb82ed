/*
 * Pairs a viewability rule with its URLs and carries both through a Parcel, with the rule first
 * and the string list after it.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcel
import android.os.Parcelable

data class ViewableTracking(
    val rule: ViewabilityRule = ViewabilityRule(),
    val urls: List<String> = emptyList()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The rule is written inline, without its class name
        rule.writeToParcel(parcel, 0)
        parcel.writeStringList(urls)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ViewableTracking> = object : Parcelable.Creator<ViewableTracking> {
            override fun createFromParcel(parcel: Parcel): ViewableTracking {
                // The rule's creator reads exactly its five integers, which leaves the parcel at
                // the URL list.
                return ViewableTracking(
                    ViewabilityRule.CREATOR.createFromParcel(parcel),
                    parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<ViewableTracking?> {
                return arrayOfNulls(size)
            }
        }
    }
}

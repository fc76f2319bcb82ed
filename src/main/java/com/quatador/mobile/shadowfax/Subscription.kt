package com.quatador.mobile.shadowfax

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Subscription represents a set of information about a subscription that belongs to a user.<P>
 *
 * Subscription tags are used to target specific users, for eg. an useful subscription tag
 * could be "US", meaning that the user is from U.S. and the application server can send it
 * push notifications specifically targeted to users with this subscription tag.
 * Therefore, Subscription will contain the tag and the display name
 *
 */
class Subscription : Parcelable {
    /**
     * The tag the user is subscribed to. For e.g., "US".
     */
    var tag: String


    /**
     * The name of the subscription tag showed to the user in the UI. For e.g., "United States".
     */
    var displayName: String

    /**
     * Both fields start as empty strings, so a Subscription never holds null.
     */
    constructor(){
        this.tag = ""
        this.displayName = ""
    }

    constructor(parcel: Parcel) : this(){
        // Read order must match write(): tag first, then displayName; a null string becomes "".
        this.tag = parcel.readString() ?: ""
        this.displayName = parcel.readString() ?: ""
    }

    /**
     * Returns the JSON encoding of this [Subscription].
     */
    override fun toString(): String {
        // Values are quoted and escaped as JSON strings.
        return "{\"tag\":${JSONObject.quote(tag)},\"displayName\":${JSONObject.quote(displayName)}}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(this, parcel, flags)
    }

    companion object {
        private const val TAG: String = "tag"
        private const val DISPLAY_NAME: String = "displayName"

        /**
         * Creates a `Subscription` from the [JSONArray] of subscriptions.
         *
         * @param jsonArray [JSONArray] of subscriptions.
         *
         * @return A list of `Subscription` objects.
         */
        @Throws(JSONException::class)
        fun fromJSONArray(jsonArray: JSONArray): List<Subscription> {
            val result = ArrayList<Subscription>()
            // Iterate through the subscriptions and construct
            // individual Subscription objects from them.
            for (i in 0 until jsonArray.length()) {
                // Throws JSONException if an element is not a JSON object, which aborts the whole
                // list.
                val subscriptionJson = jsonArray.getJSONObject(i)
                // A missing key gives "" rather than throwing; a present but non-string value is
                // still converted by getString.
                val tag = if (subscriptionJson.has(TAG)) {
                    subscriptionJson.getString(TAG)
                } else {
                    ""
                }
                val displayName = if (subscriptionJson.has(DISPLAY_NAME)) {
                    subscriptionJson.getString(DISPLAY_NAME)
                } else {
                    ""
                }
                val subscription = Subscription()
                subscription.tag = tag
                subscription.displayName = displayName
                result.add(subscription)
            }
            return result
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Subscription> = object :
            Parcelable.Creator<Subscription> {
            override fun createFromParcel(parcel: Parcel): Subscription {
                return create(parcel)
            }

            override fun newArray(size: Int): Array<Subscription> {
                return Subscription.newArray(size)
            }
        }

        fun create(parcel: Parcel): Subscription {
            return Subscription(parcel)
        }

        // Each slot is filled with an empty Subscription rather than null.
        fun newArray(size: Int): Array<Subscription> {
            // Each slot is filled with an empty Subscription so the non-null array type holds.
            return Array(size) { Subscription() }
        }

        fun write(subscription: Subscription, parcel: Parcel, flags: Int) {
            with(parcel) {
                // Field order here is the parcel format; keep it in step with the Parcel
                // constructor.
                writeString(subscription.tag)
                writeString(subscription.displayName)
            }
        }
    }
}

/*
 * Holds a type/value pair with optional JSON attributes, renders it as a JSON string through
 * toString, and moves it across process boundaries as a Parcelable. The companion is both the
 * Parceler, whose write and create fix the parcel layout (type, value, attributes string, in that
 * order), and the CREATOR that Android looks up, which delegates to those same methods.
 * fromJSONArray builds instances from a JSON array of objects.
 */
package com.quatador.mobile.shadowfax

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class Association(useGuidAsValue: Boolean = false, type: String? = null, value: String? = null) : Parcelable {
    @JvmField
    var useGuidAsValue: Boolean
    private var type = ""
        private set
    private var value = ""
    @JvmField
    internal var attributes: JSONObject? = null

    init {
        this.useGuidAsValue = useGuidAsValue
        // Null type or value arguments are stored as empty strings, so getType and getValue never
        // return null.
        this.type = type ?: ""
        this.value = value ?: ""
    }

    /**
     * Reads fields in the same order write emits them; useGuidAsValue is not part of the parcel,
     * so a restored instance always has it false.
     */
    constructor(inParcel: Parcel) : this(false, inParcel.readString(), inParcel.readString()) {
        val attributesString = inParcel.readString()
        if (attributesString != null) {
            attributes = ShadowfaxUtil.from(attributesString)
        } else {
            attributes = null
        }
    }

    fun getCoverageObject(): JSONObject {
        return JSONObject()
    }

    fun getType(): String {
        return type
    }

    fun getValue(): String {
        return value
    }

    override fun toString(): String {
        val assn = getCoverageObject()
        // The attributes key is present only when attributes is set; a JSONException yields an
        // empty string instead of propagating.
        try {
            assn.put(TYPE, getType())
            assn.put(VALUE, getValue())
            if (attributes != null) {
                assn.put(ATTRIBUTES, attributes)
            }
            return assn.toString()
        } catch (e: JSONException) {
            return ""
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(parcel, flags)
    }

    companion object : Parceler<Association> {
        const val TYPE = "type"
        const val VALUE = "value"
        const val ATTRIBUTES = "attributes"

        @JvmField
        val CREATOR: Parcelable.Creator<Association> = object : Parcelable.Creator<Association> {
            override fun createFromParcel(parcel: Parcel): Association {
                return Companion.create(parcel)
            }

            override fun newArray(size: Int): Array<Association> {
                return Companion.newArray(size)
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun fromJSONArray(assns: JSONArray): MutableList<Association> {
            val associations: MutableList<Association> = ArrayList<Association>()
            val len = assns.length()
            for (i in 0 until len) {
                val obj = assns.getJSONObject(i)
                // Elements lacking either key are skipped silently, so the result can be shorter
                // than the array; a non-object element makes getJSONObject throw.
                if (obj.has(TYPE) && obj.has(VALUE)) {
                    val association = Association(false, obj.getString(TYPE), obj.getString(VALUE))
                    association.setType(obj.getString(TYPE))
                    if (obj.has(ATTRIBUTES)) {
                        association.attributes = obj.getJSONObject(ATTRIBUTES)
                    }
                    associations.add(association)
                }
            }
            return associations
        }

        override fun create(parcel: Parcel): Association {
            return Association(parcel)
        }

        override fun newArray(size: Int): Array<Association> {
            // Slots are filled with empty default instances rather than nulls, since the array
            // type is non-nullable.
            return Array(size) { Association() }
        }

        override fun Association.write(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeString(value)
            parcel.writeString(attributes.toString())
        }
    }

    private fun setType(s: String) {
        this@Association.type = s
    }

}

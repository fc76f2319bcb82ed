/*
 * Parcelable plugin carrying a label, an enabled flag and an ordered map of extras; writeToParcel
 * and the Parcel constructor must keep the same field order: label, flag as 1 or 0, then map.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation

import android.os.Parcel
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.unifiedplayer.ui.Plugin

class AnnotationPlugin : Plugin {
    private val TAG = AnnotationPlugin::class.java.name
    var label: String = ""
    var enabled: Boolean = true
    val extras: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    /**
     * Property defaults are set before this body runs, so a null string keeps label empty, and a
     * read that throws leaves later fields at their defaults, with the failure only logged.
     */
    constructor(parcel: Parcel) {
        try {
            parcel.readString()?.let {
                label = it
            }
            // Only 1 reads back as enabled; 0 or any other int gives false.
            enabled = parcel.readInt() == 1
            parcel.readMap(extras, Map::class.java.classLoader)
        } catch (e: Exception) {
            TinyLogger.recentLogs.a(TAG, " failure to read parcel: $e ", e)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        try {
            dest.apply {
                writeString(label)
                writeInt(if (enabled) 1 else 0)
                writeMap(extras)
            }
        } catch (e: Exception) {
            TinyLogger.recentLogs.a(TAG, "failure writeToParcel: $e ", e)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = AnnotationPluginCreator()
    }
}

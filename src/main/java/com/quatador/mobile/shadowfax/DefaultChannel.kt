/*
 * Describes a notification channel whose empty id or name fall back to fixed defaults and whose
 * importance is given as a NotificationManager constant name, mapped to its int value on each
 * read.
 */
package com.quatador.mobile.shadowfax

import android.app.NotificationManager

data class DefaultChannel(
    private val mId: String = "sdfx.psa_default_channel",
    private val mName: String = "General",
    private val mDesc: String = "",
    private val mImportanceString: String = "IMPORTANCE_DEFAULT") {

    val desc : String
        get() = this.mDesc
    val id : String
        get() = if (this.mId.isEmpty()) "sdfx.psa_default_channel" else this.mId

    val importance : Int
        get() = this.makeImportance()

    val name : String
        get() = if (this.mName.isEmpty()) "General" else this.mName

    private fun makeImportance() : Int {
        // Any unrecognized string, including a mistyped one, maps to IMPORTANCE_DEFAULT rather
        // than failing.
        return when (this.mImportanceString) {
            "IMPORTANCE_NONE" -> NotificationManager.IMPORTANCE_NONE
            "IMPORTANCE_MIN" -> NotificationManager.IMPORTANCE_MIN
            "IMPORTANCE_LOW" -> NotificationManager.IMPORTANCE_LOW
            "IMPORTANCE_HIGH" -> NotificationManager.IMPORTANCE_HIGH
            else -> NotificationManager.IMPORTANCE_DEFAULT
        }
    }

}

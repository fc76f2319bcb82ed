/*
 * A label choice offered when composing a message, with its name stored in uppercase.
 */
package com.yahoo.canvass.stream.data.entity.label

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import java.util.UUID

data class ComposeUserLabel(var name: String, var displayText: String = "", @DrawableRes var displayImageId: Int = 0, @ColorRes var textColor: Int = 0, @ColorRes var backgroundColor: Int = 0, @ColorRes var outlineColor: Int = 0) {
    /**
     * A fresh random id for each instance; because it is declared in the body, data-class equals
     * and hashCode ignore it, and copy() makes a new one.
     */
    val uuid : String = UUID.randomUUID().toString()

    init {
        // Runs only at construction; later assignments to name keep their case, while "vip" passed
        // in becomes "VIP".
        name = name.uppercase()
    }
}

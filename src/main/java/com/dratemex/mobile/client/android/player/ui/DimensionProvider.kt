package com.dratemex.mobile.client.android.player.ui

/** The width that DoubleTapGestureListener splits into seek areas. */
interface DimensionProvider {
    fun getWidth(): Int
}

package com.yahoo.doubleplay.common.util

/** Layout values shared by the stream's views. */
object LayoutConstants {
    const val DEFAULT_VALUE = 0
}

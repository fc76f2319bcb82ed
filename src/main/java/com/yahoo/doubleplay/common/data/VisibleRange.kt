package com.yahoo.doubleplay.common.data

/** The adapter positions of the first and last items on screen, both included. */
data class VisibleRange(val start: Int, val end: Int)

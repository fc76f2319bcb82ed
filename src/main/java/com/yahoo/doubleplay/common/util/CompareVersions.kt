/*
 * Splits a dotted version into integers, with non-numeric parts becoming 0, so "2.b" gives 2, 0.
 */
package com.yahoo.doubleplay.common.util

fun String.versionComponents(): Sequence<Int> = splitToSequence(".").map {
    it.toIntOrNull() ?: 0
}

/*
 * Keeps only the elements whose zero-based position lies in the range, so 1..2 keeps the second
 * and third.
 */
package com.yahoo.doubleplay.common.util

import kotlin.sequences.filterIndexed

fun <T> Sequence<T>.filterIndexedInRange(range: IntRange): Sequence<T> = filterIndexed { index, _ ->
    index in range
}

/*
 * Compares two ints, giving negative, zero or positive for less, equal or greater.
 */
package com.yahoo.doubleplay.common.util

private object CompareVersionsCompareTo : (Int, Int) -> Int {
    override fun invoke(left: Int, right: Int): Int {
        return left.compareTo(right)
    }
}

/*
 * Private predicate that is true only when the given int is zero.
 */
package com.yahoo.doubleplay.common.util

private object CompareVersionsIsZero : (Int) -> Boolean {
    override fun invoke(value: Int): Boolean {
        return value == 0
    }
}

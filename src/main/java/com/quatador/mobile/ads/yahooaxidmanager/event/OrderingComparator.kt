/*
 * Orders untyped values by one of ten rules, chosen by sortKind at construction. Each branch casts
 * both arguments to the type its rule expects, so values of another type raise ClassCastException.
 * The rules cover case-insensitive strings, pairs by their first element, PropertyValue by start
 * then end date, strings by a numeric suffix or a leading number, Package by reversed priority,
 * VideoView by what H returns, strings from their fifth character on, and ZipEntry by canonical
 * path.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.quatador.mobile.ads.yahooaxidmanager.event

import com.yahoo.android.yconfig.internal.PropertyValue
import expo.modules.core.interfaces.Package
import expo.modules.video.VideoView
import kotlin.math.min
import okio.internal.ZipEntry

class OrderingComparator(
    private val sortKind: Int
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        // Any sortKind outside 0 to 9, negatives included, falls through to the ZipEntry branch.
        return when (sortKind) {
            // Both strings are lowercased first, so "Apple" and "apple" compare as equal.
            0 -> compareValues(
                (a as String).lowercase(),
                (b as String).lowercase()
            )

            // compareValues puts a null first element before any number, and the second element is
            // ignored.
            1 -> compareValues(
                (a as Pair<Int?, Int?>).first,
                (b as Pair<Int?, Int?>).first
            )

            // Same ordering as kind 1.
            2 -> compareValues(
                (a as Pair<Int?, Int?>).first,
                (b as Pair<Int?, Int?>).first
            )

            // Start dates decide, and end dates only break ties; equal starts and ends give 0.
            3 -> {
                val f_a : PropertyValue = a as PropertyValue
                val f_b : PropertyValue = b as PropertyValue

                if (f_a.getEffectiveStartDate() < f_b.getEffectiveStartDate()){
                    -1
                }
                else if (f_a.getEffectiveStartDate() > f_b.getEffectiveStartDate()){
                    1
                }
                else if (f_a.getEffectiveEndDate() < f_b.getEffectiveEndDate()){
                    -1
                }
                else if (f_a.getEffectiveEndDate() > f_b.getEffectiveEndDate()){
                    1
                }
                else {
                    0
                }
            }

            4 -> {
                var oldVer: Int
                var newVer: Int

                // The text after the first 13 characters is read as an Int, so suffixes "7" and
                // "12" sort numerically, with 7 first. A string of exactly 13 characters counts as
                // 0, a shorter one throws StringIndexOutOfBoundsException, and a non-numeric
                // suffix throws NumberFormatException.
                oldVer = if ((a as String).substring(13).isEmpty()) 0 else (a as String).substring(13).toInt()
                newVer = if (((b as String).substring(13).isEmpty())) 0 else (b as String).substring(
                    13
                ).toInt()

                Integer.compare(oldVer, newVer)
            }

            // Example: "12.YI13N" sorts after "9.YI13N" because 12 > 9. A string without ".YI13N"
            // makes indexOf return -1, and substring then throws.
            5 -> {
                val aT: String = a as String
                val bT: String = b as String
                // The leading number before ".YI13N" is compared, and equal numbers compare as 0.
                return aT.substring(0, aT.indexOf(".YI13N")).toLong().compareTo(
                    bT.substring(0, bT.indexOf(".YI13N")).toLong()
                )
            }

            // b's priority is passed first, which reverses the order so that higher priorities
            // sort earlier.
            6 -> compareValues(
                expo.modules.core.ModulePriorities.get((b as Package)::class.qualifiedName),
                expo.modules.core.ModulePriorities.get((a as Package)::class.qualifiedName)
            )

            // Same ordering as kind 6.
            7 -> compareValues(
                expo.modules.core.ModulePriorities.get((b as Package)::class.qualifiedName),
                expo.modules.core.ModulePriorities.get((a as Package)::class.qualifiedName)
            )

            // Ascending by the values H returns for each VideoView.
            8 -> compareValues(
                com.datadog.android.log.internal.logger.b.H(a as VideoView),
                com.datadog.android.log.internal.logger.b.H(b as VideoView)
            )

            // Characters before index 4 are skipped, and the first later difference decides by
            // character code. Example: "abcdX1" vs "wxyzX2" match at index 4 and differ at index
            // 5, so the result is -1.
            9 -> {

                var aT: String = a as String
                var bT: String = b as String
                var i: Int = 4
                val length = min(aT.length, bT.length)
                while (i < length) {
                    val aO = aT[i]
                    val bO = bT[i]
                    if (aO != bO) {
                        return if (aO.compareTo(bO) >= 0) 1 else -1
                    }
                    i++
                }

                // When one string is a prefix of the other from index 4 on, or both have 4
                // characters or fewer, the longer string sorts after.
                if (aT.length == bT.length) 0
                else if (aT.length >= bT.length) 1
                else -1
            }

            // okio's zip index order: entries by their canonical path.
            else -> compareValues(
                (a as ZipEntry).canonicalPath,
                (b as ZipEntry).canonicalPath
            )
        }
    }
}

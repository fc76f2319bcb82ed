/*
 * Fills seven caller-owned boxes from the text children of a TimingData element, one box per
 * recognised element name, and passes unknown elements to skipTag. Numeric fields use the Java
 * parse methods, so text such as "12000" becomes 12000, while empty or non-numeric text throws
 * NumberFormatException and aborts the parse.
 */
package com.dratemex.mobile.client.android.player.util

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class BcTimingDataTagHandler(
    private val adBreakDurationMs: Ref.LongRef,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser,
    private val adBreakRemainingMs: Ref.LongRef,
    private val segmentType: Ref.ObjectRef<String>,
    private val totalPlayableAds: Ref.IntRef,
    private val adRemainingMs: Ref.LongRef,
    private val adIndex: Ref.IntRef,
    private val currentAdSource: Ref.ObjectRef<String>
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (tag) {
            "adBreakDurationMs" -> {
                val duration = java.lang.Long.parseLong(readText(parser))
                adBreakDurationMs.element = duration
            }
            "adBreakRemainingMs" -> {
                val time = java.lang.Long.parseLong(readText(parser))
                adBreakRemainingMs.element = time
            }
            "segmentType" -> {
                // Strings are stored as read, with no parsing or validation.
                segmentType.element = readText(parser)
            }
            "totalPlayableAds" -> {
                // Integer.parseInt rejects values beyond the Int range, such as 3000000000, with
                // NumberFormatException.
                val playableAds = Integer.parseInt(readText(parser))
                totalPlayableAds.element = playableAds
            }
            "adRemainingMs" -> {
                val adRemaining = java.lang.Long.parseLong(readText(parser))
                adRemainingMs.element = adRemaining
            }
            "adIndex" -> {
                val index = Integer.parseInt(readText(parser))
                adIndex.element = index
            }
            "currentAdSource" -> {
                currentAdSource.element = readText(parser)
            }
            else -> skipTag(parsing, parser)
        }

    }
}

/*
 * Writes the four display and tracking flags of a ClientOptions element into boxes owned by
 * BcPlayerDataTagHandler, one per recognised child. Other children go to skipTag, and flags whose
 * elements are absent keep the starting values the caller set.
 */
package com.dratemex.mobile.client.android.player.util

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class ClientOptionsDataTagHandler(
    private val clientOnlyTracking: Ref.BooleanRef,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser,
    private val showAdRemainingTime: Ref.BooleanRef,
    private val showAdBreakRemainingTime: Ref.BooleanRef,
    private val showNumberOfRemainingAds: Ref.BooleanRef
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (tag) {
            "showNumberOfRemainingAds" -> {
                // parseBoolean gives true only for "true" in any letter case. "1", "yes" or empty
                // text all give false, so a malformed value turns the flag off.
                val showRemainingAds = java.lang.Boolean.parseBoolean(readText(parser))
                showNumberOfRemainingAds.element = showRemainingAds
            }
            "clientOnlyTracking" ->  {
                val clientTracking = java.lang.Boolean.parseBoolean(readText(parser))
                clientOnlyTracking.element = clientTracking
            }
            "showAdBreakRemainingTime" -> {
                val showBreakRemaining = java.lang.Boolean.parseBoolean(readText(parser))
                showAdBreakRemainingTime.element = showBreakRemaining
            }
            "showAdRemainingTime" -> {
                val showRemaining = java.lang.Boolean.parseBoolean(readText(parser))
                showAdRemainingTime.element = showRemaining
            }
            else -> skipTag(parsing, parser)
        }
    }
}

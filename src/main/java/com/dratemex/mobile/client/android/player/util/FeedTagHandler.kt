/*
 * Reads the top-level children of the feed. Each AdBreak becomes an AdBreak appended to the
 * caller's list in document order, and an Extensions element becomes the BCExtensions stored in
 * the caller's box. Both go through nested handlers via readChildren, and their results are
 * written only after it returns. Other elements are skipped.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdBreak
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdSource
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.BCExtensions
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class FeedTagHandler(
    private val adBreaks: MutableList<AdBreak>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser,
    private val bcExtensions: Ref.ObjectRef<BCExtensions>
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (tag) {
            "AdBreak" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "AdBreak"
                )
                // Missing break attributes become empty strings rather than null. An AdBreak with
                // only timeOffset="start" gets "" for both breakType and breakId.
                val offset: String = parser.getAttributeValue(null, "timeOffset") ?: ""
                val breakType: String = parser.getAttributeValue(null, "breakType") ?: ""
                val breakId: String = parser.getAttributeValue(null, "breakId") ?: ""

                val adSourceRef: Ref.ObjectRef<AdSource> = Ref.ObjectRef()
                adSourceRef.element = AdSource()
                readChildren(parser, AdBreakTagHandler(adSourceRef, parsing, parser))
                adBreaks.add(
                    AdBreak(
                        offset,
                        breakType,
                        breakId,
                        adSourceRef.element
                    )
                )
            }
            "Extensions" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "Extensions"
                )
                val bcExtensionRef: Ref.ObjectRef<BCExtensions> = Ref.ObjectRef()
                bcExtensionRef.element = BCExtensions()
                readChildren(parser, BcExtensionsTagHandler(bcExtensionRef, parsing, parser))
                // A second Extensions element would replace the first.
                bcExtensions.element = bcExtensionRef.element
            }
            else -> skipTag(parsing, parser)
        }
    }
}

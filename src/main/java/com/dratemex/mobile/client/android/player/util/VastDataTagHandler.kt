/*
 * Reads an Ad child of a VAST element into the caller's Ad box, pairing the id attribute with the
 * InLine that AdTagHandler builds. The box is replaced for each Ad, so a VAST response with
 * several Ad elements keeps only the last one.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Ad
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.InLine
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class VastDataTagHandler(
    private val adRef: Ref.ObjectRef<Ad>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (tag) {
            "Ad" -> {
                parser.require(XmlPullParser.START_TAG, null, "Ad")
                val id = parser.getAttributeValue(parser.namespace, "id")
                val ad = Ad(id)

                val inLineRef: Ref.ObjectRef<InLine> = Ref.ObjectRef()
                inLineRef.element = InLine()
                readChildren(parser, AdTagHandler(inLineRef, parsing, parser))
                // copy keeps the id and swaps in the parsed InLine.
                adRef.element = ad.copy(
                    inLine = inLineRef.element
                )
            }
            else -> skipTag(parsing, parser)
        }
    }
}

/*
 * Appends one Creative to a caller-owned list for every Creative child of a Creatives element, in
 * document order. Each entry carries its id attribute and the Linear that CreativeTagHandler
 * writes into a box starting as Linear().
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Creative
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Linear
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class CreativesTagHandler(
    private val creatives: MutableList<Creative>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when(tag) {
            "Creative" -> {
                parser.require(XmlPullParser.START_TAG, parser.namespace, "Creative")
                // The id is read before readChildren moves the parser off the start tag, and it is
                // null when the attribute is absent.
                val id = parser.getAttributeValue(parser.namespace, "id")

                val linearRef: Ref.ObjectRef<Linear> = Ref.ObjectRef()
                linearRef.element = Linear()
                readChildren(parser, CreativeTagHandler(linearRef, parsing, parser))
                creatives.add(
                    Creative(
                        id, linearRef.element
                    )
                )
            }
            else -> skipTag(parsing, parser)
        }
    }
}

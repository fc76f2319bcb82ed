/*
 * Fills the per-field boxes and lists that AdTagHandler prepares for one InLine element, with one
 * branch per recognised child name. Each matching child replaces a single-valued field such as the
 * ad system, title, creatives, verifications or extensions, so the last occurrence wins. Error and
 * Impression texts are appended instead, so all of them are kept. Nothing is assembled here,
 * because AdTagHandler reads the boxes after readChildren finishes.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdSystem
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdTitle
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdVerifications
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Creative
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Extension
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Extensions
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class InlineTagHandler(
    private val adSystem: Ref.ObjectRef<AdSystem>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser,
    private val adTitle: Ref.ObjectRef<AdTitle>,
    private val errorList: MutableList<String>,
    private val impressionList: MutableList<String>,
    private val creativeList: Ref.ObjectRef<List<Creative>>,
    private val adVerifications: Ref.ObjectRef<AdVerifications>,
    private val extensions: Ref.ObjectRef<Extensions>
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (tag) {
            "AdVerifications" -> {
                // readAdVerifications returns the value directly, so no nested box is needed. An
                // AdVerifications element nested under Extensions ends up in the separate
                // extensions box instead.
                adVerifications.element = readAdVerifications(parsing, parser)
            }
            "Creatives" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "Creatives"
                )
                // A fresh list is made for each Creatives element, so a second Creatives element
                // replaces the first list instead of adding to it.
                val creatives = arrayListOf<Creative>()
                readChildren(
                    parser,
                    CreativesTagHandler(
                        creatives,
                        parsing,
                        parser
                    )
                )
                creativeList.element = creatives
            }
            "AdSystem" -> {
                // A null namespace makes require check only the event type and the name.
                parser.require(
                    XmlPullParser.START_TAG,
                    null,
                    "AdSystem"
                )
                // nextText returns the element's text and throws XmlPullParserException if the
                // element contains child elements.
                var adSystemString = parser.nextText()
                adSystem.element =
                    AdSystem(
                        adSystemString
                    )
            }
            "Error" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "Error")
                val value = readText(parser)
                errorList.add(value)
            }
            "Extensions" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "Extensions"
                )
                val extensionRef: Ref.ObjectRef<Extension> = Ref.ObjectRef()
                readChildren(parser, ExtensionsTagHandler(parsing, parser, extensionRef))
                // An Extensions element with no stored AdVerifications extension still yields
                // Extensions(Extension()).
                val extension = extensionRef.element ?: Extension()
                extensions.element =
                    Extensions(extension)
            }
            "AdTitle" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    null,
                    "AdTitle"
                )
                var value = parser.nextText()
                adTitle.element =
                    AdTitle(value)
            }
            "Impression" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    null,
                    "Impression"
                )
                // Each Impression is appended, so two of them give a list of two URLs.
                var value = parser.nextText()
                impressionList.add(value)
            }
            else -> {
                skipTag(parsing, parser)
            }
        }
    }
}

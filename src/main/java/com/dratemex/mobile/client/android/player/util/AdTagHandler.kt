/*
 * Builds the InLine part of a VAST Ad. For an InLine child it prepares one default-filled box or
 * list per field and lets InlineTagHandler fill them while readChildren walks the InLine children.
 * Only after that does it assemble the InLine value, so fields whose elements are missing keep
 * their defaults. Other children of the Ad are skipped.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdSystem
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdTitle
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdVerifications
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Creative
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Extensions
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.InLine
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class AdTagHandler(
    private val inlineRef: Ref.ObjectRef<InLine>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (tag) {
            "InLine" -> {
                // Passing the parser's own current namespace means only the event type and the
                // name InLine are really checked. A mismatch throws XmlPullParserException.
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "InLine"
                )
                val adSystemRef: Ref.ObjectRef<AdSystem> = Ref.ObjectRef()
                adSystemRef.element = AdSystem()

                val adTitleRef: Ref.ObjectRef<AdTitle> = Ref.ObjectRef()
                adTitleRef.element = AdTitle()

                // Errors and impressions are plain lists because the nested handler appends to
                // them rather than replacing them, so every repeated Error or Impression element
                // is kept in document order.
                val errorList = arrayListOf<String>()

                val impressionList = arrayListOf<String>()

                val creativeListRef: Ref.ObjectRef<List<Creative>> = Ref.ObjectRef()
                creativeListRef.element = ArrayList()

                val adVerificationsRef: Ref.ObjectRef<AdVerifications> = Ref.ObjectRef()
                adVerificationsRef.element = AdVerifications()

                val extensionsRef: Ref.ObjectRef<Extensions> = Ref.ObjectRef()
                extensionsRef.element = Extensions()
                readChildren(
                    parser,
                    InlineTagHandler(
                        adSystemRef,
                        parsing,
                        parser,
                        adTitleRef,
                        errorList,
                        impressionList,
                        creativeListRef,
                        adVerificationsRef,
                        extensionsRef
                    )
                )
                // These boxes are read only after readChildren returns, when all nested writes are
                // done.
                inlineRef.element =
                    InLine(
                        adSystemRef.element,
                        adTitleRef.element,
                        errorList,
                        impressionList,
                        creativeListRef.element,
                        adVerificationsRef.element,
                        extensionsRef.element
                    )
            }
            else -> skipTag(parsing, parser)
        }

    }
}

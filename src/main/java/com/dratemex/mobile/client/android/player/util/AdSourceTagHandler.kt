/*
 * Reads the children of an AdSource element and wraps the VAST document of a VASTAdData child as a
 * VASTAdData in the caller's box. VastAdDataTagHandler fills a VAST box that starts as VAST(), so
 * a VASTAdData without a VAST child still wraps that default.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.VAST
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.VASTAdData
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class AdSourceTagHandler(
    private val vastAdDataRef: Ref.ObjectRef<VASTAdData>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (tag) {
            "VASTAdData" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "VASTAdData"
                )
                val vastRef: Ref.ObjectRef<VAST> = Ref.ObjectRef()
                vastRef.element = VAST()
                readChildren(parser, VastAdDataTagHandler(vastRef, parsing, parser))
                vastAdDataRef.element = VASTAdData(vastRef.element)
            }
            else -> skipTag(parsing, parser)
        }

    }
}

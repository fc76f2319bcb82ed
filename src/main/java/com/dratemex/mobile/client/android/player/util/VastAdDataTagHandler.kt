/*
 * Reads a VAST child of a VASTAdData element into the caller's VAST box. The single Ad inside
 * comes from VastDataTagHandler filling a box that starts as Ad(), so a VAST element with no Ad
 * child still yields VAST(Ad()). Other children are skipped.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Ad
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.VAST
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class VastAdDataTagHandler(
    private val vast: Ref.ObjectRef<VAST>,
    private val parsing: VMapParsing,
    private  val parser: XmlPullParser
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (tag) {
            "VAST" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "VAST"
                )
                val adRef: Ref.ObjectRef<Ad> = Ref.ObjectRef()
                adRef.element = Ad()
                readChildren(parser, VastDataTagHandler(adRef, parsing, parser))
                vast.element = VAST(adRef.element)
            }
            else -> skipTag(parsing, parser)
        }
    }
}

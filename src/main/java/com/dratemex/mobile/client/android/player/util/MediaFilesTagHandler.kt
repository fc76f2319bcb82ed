/*
 * Turns the MediaFile children of a MediaFiles element into a single MediaFile value holding
 * delivery, type, bitrate, size and URL. Each MediaFile child replaces the box content, so of
 * several renditions only the last in the document is kept.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.MediaFile
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class MediaFilesTagHandler(
    private val mediaFile: Ref.ObjectRef<MediaFile>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when(tag) {
            "MediaFile" -> {
                val width = readIntAttribute(parser, "width")

                val height = readIntAttribute(parser, "height")

                val bitrate = readIntAttribute(parser, "bitrate")

                val type = parser.getAttributeValue(parser.namespace, "type")
                val delivery = parser.getAttributeValue(parser.namespace, "delivery")
                // The attributes are read first because they are only available while the parser
                // is positioned on the start tag.
                val url = readText(parser)
                mediaFile.element = MediaFile(
                    delivery,
                    type,
                    bitrate,
                    width,
                    height,
                    url
                )
            }
            else -> skipTag(parsing, parser)
        }

    }
}

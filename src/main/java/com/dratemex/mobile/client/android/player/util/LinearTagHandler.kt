/*
 * Fills the four boxes that CreativeTagHandler prepares for one Linear element from its
 * VideoClicks, Duration, MediaFiles and TrackingEvents children. Each branch builds fresh
 * containers and lets a nested handler fill them through readChildren. Only then does it store the
 * result, so a repeated child replaces the earlier value rather than merging with it. Unrecognised
 * children are passed to skipTag.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.MediaFile
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.VideoClicks
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class LinearTagHandler(
    private val duration: Ref.ObjectRef<String>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser,
    private val trackingEventMaps: Ref.ObjectRef<Map<String, List<String>>>,
    private val videoClicks: Ref.ObjectRef<VideoClicks>,
    private val mediaFile: Ref.ObjectRef<MediaFile>
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (tag) {
            "VideoClicks" -> {
                // There are two lists because VideoClicksTagHandler appends click-through and
                // click-tracking URLs separately. A VideoClicks element with no children still
                // produces VideoClicks with two empty lists.
                val clickThroughList = arrayListOf<String>()
                val clickTrackingList = arrayListOf<String>()
                readChildren(parser, VideoClicksTagHandler(clickThroughList, parsing, parser, clickTrackingList))
                videoClicks.element =
                    VideoClicks(
                        clickThroughList,
                        clickTrackingList
                    )
            }
            "Duration" -> {
                val value = readText(parser)
                duration.element = value
            }
            "MediaFiles" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "MediaFiles"
                )
                val mediaFileRef: Ref.ObjectRef<MediaFile> = Ref.ObjectRef()
                // Starting from MediaFile() means a MediaFiles element with no MediaFile child
                // still replaces the caller's value, in that case with the default.
                mediaFileRef.element = MediaFile()
                readChildren(
                    parser,
                    MediaFilesTagHandler(
                        mediaFileRef,
                        parsing,
                        parser
                    )
                )
                mediaFile.element = mediaFileRef.element
            }
            "TrackingEvents" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "TrackingEvents"
                )
                // The map holds mutable lists here and is stored into the read-only typed box once
                // filled. Insertion order keeps the events in first-seen order.
                val trackingEventMapRef: MutableMap<String, MutableList<String>> = LinkedHashMap()
                readChildren(
                    parser,
                    TrackingEventsTagHandler(
                        parsing,
                        parser,
                        trackingEventMapRef
                    )
                )
                trackingEventMaps.element = trackingEventMapRef
            }
            else -> {
                parser.name
                skipTag(parsing, parser)
            }
        }
    }
}

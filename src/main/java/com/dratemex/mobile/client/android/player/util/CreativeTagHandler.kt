/*
 * Builds the Linear part of one Creative. For a Linear child it prepares default-filled boxes for
 * the duration, tracking events, video clicks and media file. LinearTagHandler fills them during
 * readChildren, and then they are combined. Any other child of the Creative is skipped, and with
 * no Linear child the caller's box keeps Linear().
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Linear
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.MediaFile
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.VideoClicks
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class CreativeTagHandler(
    private val linear: Ref.ObjectRef<Linear>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when(tag) {
            "Linear" -> {
                val durationRef: Ref.ObjectRef<String> = Ref.ObjectRef()
                durationRef.element = ""

                val trackingEventMapsRef: Ref.ObjectRef<Map<String, List<String>>> = Ref.ObjectRef()
                // The map box starts as an empty LinkedHashMap, so a Linear without TrackingEvents
                // yields an empty map, not null.
                trackingEventMapsRef.element = LinkedHashMap()

                val videoClicksRef: Ref.ObjectRef<VideoClicks> = Ref.ObjectRef()
                videoClicksRef.element = VideoClicks()

                val mediaFileRef: Ref.ObjectRef<MediaFile> = Ref.ObjectRef()
                mediaFileRef.element = MediaFile()
                readChildren(parser,
                    LinearTagHandler(durationRef, parsing, parser, trackingEventMapsRef, videoClicksRef, mediaFileRef)
                )
                linear.element = Linear(
                    durationRef.element,
                    trackingEventMapsRef.element,
                    videoClicksRef.element,
                    mediaFileRef.element
                )
            }
            else -> skipTag(parsing, parser)
        }

    }
}

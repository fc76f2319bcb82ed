/*
 * Fills the three boxes that AdVerificationsTagHandler prepares for one Verification element: its
 * tracking events, its JavaScript resource and its parameter text. Each recognised child
 * overwrites its box and unrecognised children go to skipTag, so the boxes for missing children
 * keep the caller's defaults.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.JavaScriptResource
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Tracking
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.TrackingEvents
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class VerificationTagHandler(
    private val javaScriptResource: Ref.ObjectRef<JavaScriptResource>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser,
    private val verificationParameters: Ref.ObjectRef<String>,
    private val trackingEvents: Ref.ObjectRef<TrackingEvents>
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (tag) {
            "TrackingEvents" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "TrackingEvents"
                )
                val trackingRef: Ref.ObjectRef<Tracking> = Ref.ObjectRef()
                readChildren(
                    parser,
                    AdVerificationTrackingEventsTagHandler(trackingRef, parsing, parser)
                )
                // The nested handler's box starts null and stays null without a Tracking child.
                // Tracking() replaces that null, so TrackingEvents never wraps null.
                val tracking = trackingRef.element ?: Tracking()
                trackingEvents.element = TrackingEvents(
                    tracking
                )
            }
            "JavaScriptResource" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "JavaScriptResource")
                val apiFramework = parser.getAttributeValue(parser.namespace, "apiFramework")
                // Both attributes are read while the parser is still on the start tag, and
                // browserOptional may be null.
                val browserOptional = parser.getAttributeValue(parser.namespace, "browserOptional")
                val resourceUri = readText(parser)
                // parseBoolean maps null, or anything other than "true" in any letter case, to
                // false, so an absent browserOptional attribute means false.
                val isBrowserOptional = java.lang.Boolean.parseBoolean(browserOptional)
                javaScriptResource.element = JavaScriptResource(
                    apiFramework,
                    isBrowserOptional,
                    resourceUri
                )
            }
            "VerificationParameters" -> {
                // The parameters are stored as raw text with no parsing.
                val parameters = readText(parser)
                verificationParameters.element = parameters
            }
            else -> skipTag(parsing, parser)
        }
    }
}

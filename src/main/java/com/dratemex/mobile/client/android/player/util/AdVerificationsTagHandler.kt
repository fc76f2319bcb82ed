/*
 * Collects one Verification entry per Verification child of an AdVerifications element, in
 * document order, into a mutable list owned by the caller. VerificationTagHandler fills the
 * resource, parameters and tracking-event boxes while readChildren walks that Verification's
 * children. The boxes start with defaults, so a Verification with none of those children still
 * yields an entry.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.JavaScriptResource
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.TrackingEvents
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Verification
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class AdVerificationsTagHandler(
    private val verifications: MutableList<Verification>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when(tag) {
            "Verification" -> {
                parser.require(XmlPullParser.START_TAG, parser.namespace, "Verification")
                // The vendor attribute is read now, while the parser still sits on the start tag,
                // before readChildren advances it.
                val vendor = parser.getAttributeValue(parser.namespace, "vendor")
                val javaScriptResourceRef: Ref.ObjectRef<JavaScriptResource> = Ref.ObjectRef()
                javaScriptResourceRef.element = JavaScriptResource()

                val verificationParametersRef: Ref.ObjectRef<String> = Ref.ObjectRef()
                // This stays an empty string, not null, when no VerificationParameters child is
                // present.
                verificationParametersRef.element = ""

                val trackingEventsRef: Ref.ObjectRef<TrackingEvents> = Ref.ObjectRef()
                trackingEventsRef.element = TrackingEvents()

                readChildren(parser, VerificationTagHandler(javaScriptResourceRef, parsing, parser,
                    verificationParametersRef, trackingEventsRef))
                verifications.add(
                    Verification(
                        vendor, javaScriptResourceRef.element,
                        verificationParametersRef.element,
                        trackingEventsRef.element
                    )
                )
            }
            else -> skipTag(parsing, parser)
        }
    }
}

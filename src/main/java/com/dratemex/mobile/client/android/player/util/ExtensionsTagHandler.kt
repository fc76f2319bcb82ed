/*
 * Reads the Extension children of an Extensions element and keeps at most one of them in the
 * caller's box. Each Extension is parsed fully through ExtensionTagHandler. Only one whose type
 * attribute equals AdVerifications is stored, and a later such Extension replaces an earlier one.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdVerifications
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Extension
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class ExtensionsTagHandler(
    private val parsing: VMapParsing,
    private val parser: XmlPullParser,
    private val extensionRef: Ref.ObjectRef<Extension>
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (tag) {
            "Extension" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "Extension"
                )
                val type = parser.getAttributeValue(parser.namespace, "type")
                val adVerificationsRef: Ref.ObjectRef<AdVerifications> = Ref.ObjectRef()
                readChildren(parser, ExtensionTagHandler(adVerificationsRef, parsing, parser))

                val adVerifications = adVerificationsRef.element ?: AdVerifications()
                val extension = Extension(type, adVerifications)
                // Any other type, or a missing type attribute, is parsed and then dropped, and the
                // box stays as it was.
                if (extension.type == "AdVerifications") {
                    extensionRef.element = extension
                }
            }
            else -> skipTag(parsing, parser)
        }

    }
}

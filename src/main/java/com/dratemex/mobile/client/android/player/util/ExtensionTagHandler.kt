/*
 * Handles the children of one Extension element. An AdVerifications child is parsed by
 * readAdVerifications and stored in the box, replacing any earlier one, and everything else goes
 * to skipTag.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdVerifications
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class ExtensionTagHandler(
    private val adVerifications: Ref.ObjectRef<AdVerifications>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when(tag) {
            "AdVerifications" -> {
                adVerifications.element = readAdVerifications(parsing, parser)
            }
            else -> skipTag(parsing, parser)
        }
    }
}

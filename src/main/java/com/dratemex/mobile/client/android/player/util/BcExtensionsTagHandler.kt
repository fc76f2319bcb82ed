/*
 * Reads a Player child of an Extensions element into a BCExtensions value that holds client
 * options and timing data. BcPlayerDataTagHandler writes each part into its own box only if the
 * matching child element appears. The boxes start null, and the elvis defaults afterwards fill any
 * part that was missing.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.BCExtensions
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.ClientOptions
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.TimingData
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class BcExtensionsTagHandler(
    private val bcExtension: Ref.ObjectRef<BCExtensions>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (tag) {
            "Player" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "Player"
                )
                val clientOptionsRef: Ref.ObjectRef<ClientOptions> = Ref.ObjectRef()

                val timingDataRef: Ref.ObjectRef<TimingData> = Ref.ObjectRef()

                readChildren(parser, BcPlayerDataTagHandler(clientOptionsRef, parsing, parser, timingDataRef))

                // Without a ClientOptions child, for example, the result carries ClientOptions()
                // instead of null.
                val clientOptions = clientOptionsRef.element ?: ClientOptions()
                val timingData = timingDataRef.element ?: TimingData()

                bcExtension.element = BCExtensions(
                    clientOptions,
                    timingData
                )
            }
            else -> skipTag(parsing, parser)
        }

    }
}

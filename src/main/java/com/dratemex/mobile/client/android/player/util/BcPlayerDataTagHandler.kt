/*
 * Reads the ClientOptions and TimingData children of a Player element, each into its own box
 * supplied by BcExtensionsTagHandler. For each child it sets up primitive or string boxes with
 * starting values and passes them to a field-level handler through readChildren. It builds the
 * value object from those boxes once readChildren returns. A caller's box is written only when its
 * child appears, so a Player element without TimingData leaves that box null.
 */
package com.dratemex.mobile.client.android.player.util

import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.ClientOptions
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.TimingData
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

internal class BcPlayerDataTagHandler(
    private val clientOptions: Ref.ObjectRef<ClientOptions>,
    private val parsing: VMapParsing,
    private val parser: XmlPullParser,
    private val timingData: Ref.ObjectRef<TimingData>
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (tag) {
            "ClientOptions" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "ClientOptions"
                )
                // A Ref.BooleanRef starts false, so clientOnlyTracking, showAdBreakRemainingTime
                // and showNumberOfRemainingAds default to false when their elements are missing.
                val clientOnlyTrackingRef: Ref.BooleanRef = Ref.BooleanRef()

                val showAdRemainingTimeRef: Ref.BooleanRef = Ref.BooleanRef()
                // Only this flag defaults to true. A ClientOptions element without
                // showAdRemainingTime yields a value with this flag set, while the other three
                // stay false.
                showAdRemainingTimeRef.element = true

                val showAdBreakRemainingTimeRef: Ref.BooleanRef = Ref.BooleanRef()

                val showNumberOfRemainingAdsRef: Ref.BooleanRef = Ref.BooleanRef()
                readChildren(parser, ClientOptionsDataTagHandler(clientOnlyTrackingRef, parsing, parser,
                    showAdRemainingTimeRef, showAdBreakRemainingTimeRef, showNumberOfRemainingAdsRef)
                )

                clientOptions.element = ClientOptions(
                    clientOnlyTrackingRef.element,
                    showAdRemainingTimeRef.element,
                    showAdBreakRemainingTimeRef.element,
                    showNumberOfRemainingAdsRef.element
                )
            }
            "TimingData" -> {
                parser.require(
                    XmlPullParser.START_TAG,
                    parser.namespace,
                    "TimingData"
                )
                // LongRef and IntRef start at zero, so missing numeric fields come out as 0. The
                // two string boxes start empty instead of null.
                val adBreakDurationMsRef: Ref.LongRef = Ref.LongRef()

                val adBreakRemainingMsRef: Ref.LongRef = Ref.LongRef()

                val segmentTypeRef: Ref.ObjectRef<String> = Ref.ObjectRef()
                segmentTypeRef.element = ""

                val totalPlayableAdsRef: Ref.IntRef = Ref.IntRef()

                val adRemainingMsRef: Ref.LongRef = Ref.LongRef()

                val adIndexRef: Ref.IntRef = Ref.IntRef()

                val currentAdSourceRef: Ref.ObjectRef<String> = Ref.ObjectRef()
                currentAdSourceRef.element = ""

                readChildren(parser, BcTimingDataTagHandler(adBreakDurationMsRef, parsing, parser,
                    adBreakRemainingMsRef, segmentTypeRef, totalPlayableAdsRef, adRemainingMsRef, adIndexRef, currentAdSourceRef))

                // This value is built only after readChildren returns, and a second TimingData
                // sibling would replace it.
                timingData.element = TimingData(
                    adBreakDurationMsRef.element,
                    adBreakRemainingMsRef.element,
                    segmentTypeRef.element,
                    totalPlayableAdsRef.element,
                    adRemainingMsRef.element,
                    adIndexRef.element,
                    currentAdSourceRef.element
                )
            }
            else -> skipTag(parsing, parser)
        }

    }
}
